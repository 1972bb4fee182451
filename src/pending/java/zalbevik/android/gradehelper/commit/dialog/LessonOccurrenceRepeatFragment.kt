package zalbevik.android.gradehelper.commit.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import databinding.LessonOccurrenceRepeatBinding
import settings.TimetableSettings
import utils.ThemeUtils
import utils.ViewUtils
import app.planner.LessonOccurrenceViewModel
import viewmodels.LessonOccurrenceViewModelFactory
import java.text.MessageFormat

class LessonOccurrenceRepeatFragment : Fragment() {

    private var _binding: LessonOccurrenceRepeatBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val surfaceColor: Int
        get() {
        return context?.let {
            // Dark theme uses a translucent white overlay instead of the tonal surface color.
            if (ThemeUtils.isDark(it)) Color.parseColor("#10ffffff")
            else SurfaceColors.SURFACE_1.getColor(requireContext())
        } ?: SurfaceColors.SURFACE_1.getColor(requireContext())
    }

    /**
     * Shared at activity scope so the choice written here is seen by the screen this one pops back
     * to.
     */
    private val viewModel: LessonOccurrenceViewModel by activityViewModels {
        LessonOccurrenceViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).occurrenceRepository
        )
    }

    private lateinit var shiftSchedule: TimetableSettings.ShiftSchedule

    companion object {
        @JvmStatic
        private fun handleDefault(self: LessonOccurrenceRepeatFragment, view: View) {
            // Default means "recurring" with no explicit pattern; the timetable's own repetition
            // shown in textShiftSchedule applies.
            self.viewModel.recurring = true
            self.viewModel.recurringPattern = null
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleNever(self: LessonOccurrenceRepeatFragment, view: View) {
            // Never clears the pattern as well, so a stale pattern is not kept on a non-recurring
            // occurrence.
            self.viewModel.recurring = false
            self.viewModel.recurringPattern = null
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryDay(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.recurring = true
            self.viewModel.recurringPattern = RecurringPattern(RecurringPattern.Type.DAILY, 0)
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryWeek(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.recurring = true
            self.viewModel.recurringPattern = RecurringPattern(RecurringPattern.Type.WEEKLY, 0)
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryTwoWeeks(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.recurring = true
            // Interval 1 on WEEKLY means every two weeks here, consistent with the label built
            // from the value 2 in setupViews and with the icon mapping below.
            self.viewModel.recurringPattern = RecurringPattern(RecurringPattern.Type.WEEKLY,1)
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryMonth(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.recurring = true
            self.viewModel.recurringPattern = RecurringPattern(RecurringPattern.Type.MONTHLY, 0)
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryYear(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.recurring = true
            self.viewModel.recurringPattern = RecurringPattern(RecurringPattern.Type.YEARLY, 0)
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleCustom(self: LessonOccurrenceRepeatFragment, view: View) {
            // Custom leaves the view model untouched here; the pattern is only set once the custom
            // screen saves it.
            NavHostFragment.findNavController(self).navigate(R.id.occurrence_repeat_custom)
        }

        @JvmStatic
        private fun handleBack(self: LessonOccurrenceRepeatFragment, view: View) {
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        fun onDefaultClick(self: LessonOccurrenceRepeatFragment, view: View) = handleDefault(self, view)

        @JvmStatic
        fun onNeverClick(self: LessonOccurrenceRepeatFragment, view: View) = handleNever(self, view)

        @JvmStatic
        fun onEveryDayClick(self: LessonOccurrenceRepeatFragment, view: View) = handleEveryDay(self, view)

        @JvmStatic
        fun onEveryWeekClick(self: LessonOccurrenceRepeatFragment, view: View) = handleEveryWeek(self, view)

        @JvmStatic
        fun onEveryTwoWeeksClick(self: LessonOccurrenceRepeatFragment, view: View) = handleEveryTwoWeeks(self, view)

        @JvmStatic
        fun onEveryMonthClick(self: LessonOccurrenceRepeatFragment, view: View) = handleEveryMonth(self, view)

        @JvmStatic
        fun onEveryYearClick(self: LessonOccurrenceRepeatFragment, view: View) = handleEveryYear(self, view)

        @JvmStatic
        fun onCustomClick(self: LessonOccurrenceRepeatFragment, view: View) = handleCustom(self, view)

        @JvmStatic
        fun onBackClick(self: LessonOccurrenceRepeatFragment, view: View) = handleBack(self, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = TimetableSettings.preferences(requireContext())
        val scheduleStr = prefs.getString("timetable_rotation_schedule", "numbered")
        // An unknown or missing preference value falls back to the default schedule, so
        // shiftSchedule is always initialised before any view is created.
        shiftSchedule = TimetableSettings.ShiftSchedule.fromPreference(scheduleStr)
            ?: TimetableSettings.ShiftSchedule.defaultValue()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LessonOccurrenceRepeatBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.btnBack.setOnClickListener { view: View -> onBackClick(this, view) }

        setupViews()
        observeViewModel()
        return root
    }

    private fun setupViews() {
        val surfaceColor = surfaceColor

        ViewUtils.setBackgroundColor(binding.btnDefault, surfaceColor)
        ViewUtils.setBackgroundColor(binding.btnNever, surfaceColor)
        ViewUtils.setBackgroundColor(binding.btnEveryDay, surfaceColor)
        ViewUtils.setBackgroundColor(binding.btnEveryWeek, surfaceColor)
        ViewUtils.setBackgroundColor(binding.btnEveryTwoWeeks, surfaceColor)
        ViewUtils.setBackgroundColor(binding.btnEveryMonth, surfaceColor)
        ViewUtils.setBackgroundColor(binding.btnEveryYear, surfaceColor)
        ViewUtils.setBackgroundColor(binding.btnCustom, surfaceColor)

        // The numbers passed fill the {0} placeholder of each format string, e.g. 2 turns the week
        // format into the two-week label.
        binding.textEveryDay.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_day), 1)
        binding.textEveryWeek.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_week), 1)
        binding.textEveryTwoWeeks.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_week), 2)
        binding.textEveryMonth.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_month), 1)
        binding.textEveryYear.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_year), 1)

        binding.btnDefault.setOnClickListener { view: View -> onDefaultClick(this, view) }
        binding.btnNever.setOnClickListener { view: View -> onNeverClick(this, view) }
        binding.btnEveryDay.setOnClickListener { view: View -> onEveryDayClick(this, view) }
        binding.btnEveryWeek.setOnClickListener { view: View -> onEveryWeekClick(this, view) }
        binding.btnEveryTwoWeeks.setOnClickListener { view: View -> onEveryTwoWeeksClick(this, view) }
        binding.btnEveryMonth.setOnClickListener { view: View -> onEveryMonthClick(this, view) }
        binding.btnEveryYear.setOnClickListener { view: View -> onEveryYearClick(this, view) }
        binding.btnCustom.setOnClickListener { view: View -> onCustomClick(this, view) }
    }

    private fun observeViewModel() {
        viewModel.timetable.observe(viewLifecycleOwner) { timetable: Timetable? ->
            binding.textShiftSchedule.text = when(timetable?.type) {
                Timetable.Type.WEEKLY -> MessageFormat.format(
                    getString(R.string.format_lesson_occurrence_repeat_week),
                    timetable.weekInterval)
                // The when over shiftSchedule has no else branch, so adding a ShiftSchedule value
                // needs a matching label here.
                Timetable.Type.SHIFT -> getString(when(shiftSchedule) {
                    TimetableSettings.ShiftSchedule.NUMBERED -> R.string.repeat_no_week_number
                    TimetableSettings.ShiftSchedule.LETTERED -> R.string.repeat_no_week_letter
                })
                else -> getString(R.string.repeat_no_week)
            }
        }

        // Shows the check icon only next to the option matching the occurrence's recurrence
        viewModel.occurrence.observe(viewLifecycleOwner) { occurrence: LessonOccurrence? ->
            binding.let {
                // All icons are hidden first so that exactly one is visible after each update,
                // including when the occurrence is null, which shows Never.
                for (view in listOf(
                    it.iconDefault,
                    it.iconNever,
                    it.iconEveryDay,
                    it.iconEveryWeek,
                    it.iconEveryTwoWeeks,
                    it.iconEveryMonth,
                    it.iconEveryYear,
                    it.iconCustom
                )) view.visibility = View.GONE
            }

            // Checked icon mapping: an end date or any non-zero interval other than the two-weeks
            // case falls to Custom, so the preset rows only match the exact patterns their
            // handlers write (interval 0, or WEEKLY with interval 1).
            if (occurrence?.isRecurring == true) {
                val rp = occurrence.recurringPattern
                if (rp?.endDate != null)
                    binding.iconCustom.visibility = View.VISIBLE
                else {
                    val interval = rp?.interval
                    when (rp?.type) {
                        // Recurring with no pattern is what handleDefault stores, so it maps back
                        // to the Default row.
                        null ->
                            binding.iconDefault.visibility = View.VISIBLE
                        RecurringPattern.Type.DAILY ->
                            if (interval == 0) binding.iconEveryDay.visibility = View.VISIBLE
                            else binding.iconCustom.visibility = View.VISIBLE
                        RecurringPattern.Type.WEEKLY ->
                            if (!rp.days.isNullOrEmpty()) binding.iconCustom.visibility = View.VISIBLE
                            else {
                            when(interval) {
                                0 -> binding.iconEveryWeek.visibility = View.VISIBLE
                                1 -> binding.iconEveryTwoWeeks.visibility = View.VISIBLE
                                else -> binding.iconCustom.visibility = View.VISIBLE
                            }
                        }
                        RecurringPattern.Type.MONTHLY ->
                            if (interval == 0) binding.iconEveryMonth.visibility = View.VISIBLE
                            else binding.iconCustom.visibility = View.VISIBLE
                        RecurringPattern.Type.YEARLY ->
                            if (interval == 0) binding.iconEveryYear.visibility = View.VISIBLE
                            else binding.iconCustom.visibility = View.VISIBLE
                    }
                }
            }
            else binding.iconNever.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the hosting bottom sheet to grow to 720 dp and hide its FAB while this screen is on
        // top; sent on every resume so it reapplies after returning from the custom screen.
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf("height_in_dp" to 720)
        )
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf("is_hidden" to true)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy isn't held after the view is destroyed while the fragment
        // itself lives on in the back stack.
        _binding = null
    }

}
