/*
 * Lets the user choose how a lesson occurrence repeats. Each preset button writes a recurrence
 * flag and a pattern into a view model shared with the activity, then pops back; the custom button
 * navigates on to another destination instead. Two observers keep the screen in step with that
 * view model: the timetable's scheduling sets the default option's label, and the occurrence's
 * recurrence decides which check icon is shown. onResume posts fragment results so the hosting
 * sheet resizes and hides its FAB. The binding exists only between onCreateView and onDestroyView,
 * and every view access depends on that window.
 */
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
import app.ui.binding.OccurrenceRepeatBinding as LessonOccurrenceRepeatBinding
import app.settings.callbacks.PreferencesHelper
import schedule.RotationSchedule
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.planner.LessonOccurrenceViewModel
import app.planner.TimetableViewModelFactory3 as LessonOccurrenceViewModelFactory
import java.text.MessageFormat

class LessonOccurrenceRepeatFragment : Fragment() {

    private var _binding: LessonOccurrenceRepeatBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private val surfaceColor: Int
        get() {
        // Computed again on every read. In dark mode it uses a fixed parsed colour, otherwise the
        // elevated SURFACE_1 colour. With no context, requireContext throws rather than falling
        // back.
        return context?.let {
            if (it.isDarkMode()) Color.parseColor("#10ffffff")
            else SurfaceColors.SURFACE_1.getColor(requireContext())
        } ?: SurfaceColors.SURFACE_1.getColor(requireContext())
    }

    /**
     * Scoped to the activity, so choices made here are seen by the other fragments that use the
     * same view model. The factory gets its repositories from the application, which must be a
     * MyApplication for the casts to succeed.
     */
    private val viewModel: LessonOccurrenceViewModel by activityViewModels {
        LessonOccurrenceViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository
        )
    }

    /**
     * Set in onCreate and read only by the default-label observer, which runs later. A read before
     * onCreate throws because it is lateinit.
     */
    private lateinit var shiftSchedule: RotationSchedule.Mode

    companion object {
        @JvmStatic
        private fun handleDefault(self: LessonOccurrenceRepeatFragment, view: View) {
            // A recurring flag with a null pattern is the "default" state. The occurrence observer
            // maps exactly this to the default icon.
            self.viewModel.setOccurrenceFlag(true)
            self.viewModel.setOccurrencePattern(null)
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleNever(self: LessonOccurrenceRepeatFragment, view: View) {
            // Once the flag is false, the observer shows the never icon whatever pattern is
            // stored, so clearing the pattern just keeps the data consistent.
            self.viewModel.setOccurrenceFlag(false)
            self.viewModel.setOccurrencePattern(null)
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryDay(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.setOccurrenceFlag(true)
            // A separation count of 0 means every single day. The observer shows the every-day
            // icon only when the interval is 0, so any other count would mark the custom option
            // instead.
            self.viewModel.setOccurrencePattern(RecurringPattern(RecurringPattern.RecurringType.DAILY, 0))
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryWeek(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.setOccurrenceFlag(true)
            self.viewModel.setOccurrencePattern(RecurringPattern(RecurringPattern.RecurringType.WEEKLY, 0))
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryTwoWeeks(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.setOccurrenceFlag(true)
            // A weekly pattern with separation 1 is the every-two-weeks choice. It matches the
            // observer's interval-1 branch and the label formatted with 2 in setupViews.
            self.viewModel.setOccurrencePattern(RecurringPattern(RecurringPattern.RecurringType.WEEKLY,1))
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryMonth(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.setOccurrenceFlag(true)
            self.viewModel.setOccurrencePattern(RecurringPattern(RecurringPattern.RecurringType.MONTHLY, 0))
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleEveryYear(self: LessonOccurrenceRepeatFragment, view: View) {
            self.viewModel.setOccurrenceFlag(true)
            self.viewModel.setOccurrencePattern(RecurringPattern(RecurringPattern.RecurringType.YEARLY, 0))
            NavHostFragment.findNavController(self).popBackStack()
        }

        @JvmStatic
        private fun handleCustom(self: LessonOccurrenceRepeatFragment, view: View) {
            // Leaves the view model unchanged. The custom destination is expected to set the
            // pattern itself.
            NavHostFragment.findNavController(self).navigate(R.id.occurrence_repeat_custom)
        }

        @JvmStatic
        private fun handleBack(self: LessonOccurrenceRepeatFragment, view: View) {
            NavHostFragment.findNavController(self).popBackStack()
        }

        /**
         * Public entry points that take the fragment explicitly. The click listeners in setupViews
         * and onCreateView delegate to them.
         */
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
        val prefs = PreferencesHelper.getPreferences(requireContext())
        // Falls back to "numbered" when the preference is absent.
        val scheduleStr = prefs.getString("timetable_rotation_schedule", "numbered")
        shiftSchedule = RotationSchedule.Mode.fromValue(scheduleStr)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        _binding = LessonOccurrenceRepeatBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.backButton.setOnClickListener { view: View -> onBackClick(this, view) }

        // Must run after _binding is assigned, since both setupViews and observeViewModel
        // dereference binding.
        setupViews()
        observeViewModel()
        return root
    }

    private fun setupViews() {
        // Read once into a local because the property getter recomputes the colour on each access.
        val surfaceColor = surfaceColor

        binding.defaultButton.setBackgroundTint(surfaceColor)
        binding.neverButton.setBackgroundTint(surfaceColor)
        binding.everyDayButton.setBackgroundTint(surfaceColor)
        binding.everyWeekButton.setBackgroundTint(surfaceColor)
        binding.everyTwoWeeksButton.setBackgroundTint(surfaceColor)
        binding.everyMonthButton.setBackgroundTint(surfaceColor)
        binding.everyYearButton.setBackgroundTint(surfaceColor)
        binding.customButton.setBackgroundTint(surfaceColor)

        binding.everyDayText.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_day), 1)
        binding.everyWeekText.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_week), 1)
        // Reuses the weekly format string with 2 rather than using a separate string.
        binding.everyTwoWeeksText.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_week), 2)
        binding.everyMonthText.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_month), 1)
        binding.everyYearText.text = MessageFormat.format(getString(R.string.format_lesson_occurrence_repeat_year), 1)

        binding.defaultButton.setOnClickListener { view: View -> onDefaultClick(this, view) }
        binding.neverButton.setOnClickListener { view: View -> onNeverClick(this, view) }
        binding.everyDayButton.setOnClickListener { view: View -> onEveryDayClick(this, view) }
        binding.everyWeekButton.setOnClickListener { view: View -> onEveryWeekClick(this, view) }
        binding.everyTwoWeeksButton.setOnClickListener { view: View -> onEveryTwoWeeksClick(this, view) }
        binding.everyMonthButton.setOnClickListener { view: View -> onEveryMonthClick(this, view) }
        binding.everyYearButton.setOnClickListener { view: View -> onEveryYearClick(this, view) }
        binding.customButton.setOnClickListener { view: View -> onCustomClick(this, view) }
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed,
        // before _binding is cleared.
        viewModel.combinedLessonsLive.observe(viewLifecycleOwner) { timetable: Timetable? ->
            binding.defaultText.text = when(timetable?.scheduling) {
                Timetable.Scheduling.WEEKLY -> MessageFormat.format(
                    getString(R.string.format_lesson_occurrence_repeat_week),
                    timetable.numberOfWeeks)
                // For shift scheduling, the wording follows the rotation-schedule preference read
                // in onCreate.
                Timetable.Scheduling.SHIFT -> getString(when(shiftSchedule) {
                    RotationSchedule.Mode.NUMBERED -> R.string.repeat_no_week_number
                    RotationSchedule.Mode.LETTERED -> R.string.repeat_no_week_letter
                })
                else -> getString(R.string.repeat_no_week)
            }
        }

        // Shows the check icon only next to the option matching the occurrence's recurrence
        viewModel.occurrenceLive.observe(viewLifecycleOwner) { occurrence: LessonOccurrence? ->
            binding.let {
                // Every icon is hidden first because this LiveData can emit more than once.
                // Without the reset, an icon from an earlier emission would stay visible next to
                // the new one.
                for (view in listOf(
                    it.defaultIcon,
                    it.neverIcon,
                    it.everyDayIcon,
                    it.everyWeekIcon,
                    it.everyTwoWeeksIcon,
                    it.everyMonthIcon,
                    it.everyYearIcon,
                    it.customIcon
                )) view.visibility = View.GONE
            }

            // A null occurrence or a non-recurring one goes to the else branch and shows the never
            // icon.
            if (occurrence?.isRecurring == true) {
                val rp = occurrence.recurringPattern
                // Any end date marks the custom option, whatever the type or interval, because no
                // preset button sets an end date.
                if (rp?.endDate != null)
                    binding.customIcon.visibility = View.VISIBLE
                else {
                    // Null when rp is null. In that case recurringType is also null, and the
                    // default icon is chosen.
                    val interval = rp?.separationCount
                    when (rp?.recurringType) {
                        null ->
                            binding.defaultIcon.visibility = View.VISIBLE
                        // For example, DAILY with separation 0 shows the every-day icon, while
                        // DAILY with separation 2 shows custom.
                        RecurringPattern.RecurringType.DAILY ->
                            if (interval == 0) binding.everyDayIcon.visibility = View.VISIBLE
                            else binding.customIcon.visibility = View.VISIBLE
                        // Specific weekdays can only come from the custom screen, so they mark
                        // custom even at interval 0.
                        RecurringPattern.RecurringType.WEEKLY ->
                            if (!rp.daysOfWeek.isNullOrEmpty()) binding.customIcon.visibility = View.VISIBLE
                            else {
                            // Interval 0 is weekly, 1 is every two weeks, and any other value, for
                            // example 3, shows custom.
                            when(interval) {
                                0 -> binding.everyWeekIcon.visibility = View.VISIBLE
                                1 -> binding.everyTwoWeeksIcon.visibility = View.VISIBLE
                                else -> binding.customIcon.visibility = View.VISIBLE
                            }
                        }
                        // Same rule as daily: only separation 0 matches the preset.
                        RecurringPattern.RecurringType.MONTHLY ->
                            if (interval == 0) binding.everyMonthIcon.visibility = View.VISIBLE
                            else binding.customIcon.visibility = View.VISIBLE
                        RecurringPattern.RecurringType.YEARLY ->
                            if (interval == 0) binding.everyYearIcon.visibility = View.VISIBLE
                            else binding.customIcon.visibility = View.VISIBLE
                    }
                }
            }
            else binding.neverIcon.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume so the sheet resizes to 720 dp each time this page comes back into
        // view. If the activity is null, both results are skipped silently.
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf("height_in_dp" to 720)
        )
        // The sheet listens on this key and hides its FAB while this page is shown.
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf("is_hidden" to true)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference after the view is destroyed, so the fragment does not hold the old
        // view hierarchy while it sits on the back stack.
        _binding = null
    }

}
