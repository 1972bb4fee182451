/*
 * Shows the choices for how a lesson occurrence repeats and writes the chosen one into a view
 * model shared across the activity. The timetable observer sets the subtitle of the default
 * option, and the occurrence observer puts a check mark on the option matching the current
 * recurrence. Each preset button sets the recurring flag and pattern, then navigates back; the
 * custom button opens a separate screen instead. onCreate must set shiftSchedule before
 * onCreateView starts the observers, because the timetable observer reads it. On resume, fragment
 * results ask the hosting bottom sheet to resize and hide its floating button.
 */
package zalbevik.android.gradehelper.dialogs

import databinding.FragmentLessonOccurrenceRepeatBinding
import viewmodel.LessonOccurrenceViewModel
import viewmodel.LessonOccurrenceViewModelFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.elevation.SurfaceColors
import utils.ThemeUtils
import utils.ViewUtils
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.RecurringPattern.RecurrenceFrequency
import zalbevik.android.gradehelper.realm.Timetable.TimetableType
import zalbevik.android.gradehelper.utilities.MyApplication
import java.text.MessageFormat
import settings.ShiftScheduleHelper
import settings.ShiftScheduleHelper.RotationScheduleType

class LessonOccurrenceRepeatFragment : Fragment() {

    /**
     * Backing field for the view binding; it holds a value only between onCreateView and
     * onDestroyView.
     */
    private var _binding: FragmentLessonOccurrenceRepeatBinding? = null
    /**
     * Set in onCreate from preferences and read by the timetable observer to choose the shift
     * subtitle.
     */
    private lateinit var shiftSchedule: RotationScheduleType
    /**
     * Throws if used outside the view lifecycle, because _binding is null there.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; the
     * factory lambda runs only when no instance exists yet.
     */
    private val viewModel by activityViewModels<LessonOccurrenceViewModel> {
        val app = requireActivity().application
        val timetableRepository =
            (activity?.application as MyApplication).getTimetableRepository()
        val occurrenceRepository =
            (activity?.application as MyApplication).getOccurrenceRepository()
        LessonOccurrenceViewModelFactory(app, timetableRepository, occurrenceRepository)
    }


    /**
     * Recomputed on every access: a fixed color in dark theme, otherwise the Material surface
     * level 1 color for the current context.
     */
    private val surfaceColor: Int
        get() {
            return if (context?.let { ThemeUtils.isDarkTheme(it) } == true)
                Color.parseColor("#10ffffff")
            else
                SurfaceColors.SURFACE_1.getColor(requireContext())
        }

    private fun observeData() {
        viewModel.getTimetable().observe(viewLifecycleOwner) {
            // A null timetable, or a type other than WEEKLY and SHIFT, falls to the
            // single-timetable label.
            binding.tvDefaultSubtitle.text = when (it?.getType()) {
                TimetableType.WEEKLY ->
                    MessageFormat.format(
                        getString(R.string.every_nth_week),
                        it.getWeekCount()
                    )

                TimetableType.SHIFT ->
                    getString(
                        when (shiftSchedule) {
                            RotationScheduleType.NUMBERED ->
                                R.string.shift_numbered_on_next
                            RotationScheduleType.LETTERED ->
                                R.string.shift_alphabetical_on_next
                        }
                    )

                else -> getString(R.string.timetable_label_single)
            }
        }
        viewModel.getLessonOccurrence().observe(viewLifecycleOwner) {
            val icons = listOf(
                binding.ivCheckDefault, binding.ivCheckNever, binding.ivCheckEveryDay,
                binding.ivCheckEveryWeek, binding.ivCheckEveryTwoWeeks,
                binding.ivCheckEveryMonth, binding.ivCheckEveryYear, binding.ivCheckCustom
            )

            // Hides every check first so that at most one is shown after the mapping below.
            icons.forEach {
                it.visibility = View.GONE
            }

            // Maps the occurrence to one check icon. For example, recurring with WEEKLY, interval
            // 1, no days and no end gives ivCheckEveryTwoWeeks, while the same with interval 2
            // gives ivCheckCustom.
            fun getVisibilityIcon(lesson: LessonOccurrence?): ImageView? {
                // Not repeating: only the "never" option is checked
                if (lesson?.isRecurring() != true)
                    return binding.ivCheckNever

                val pattern = lesson.getRecurringPattern()
                // An end date marks the pattern as custom whatever its frequency, because no
                // preset sets an end.
                if (pattern?.getEnd() != null)
                    return binding.ivCheckCustom

                return when (pattern?.getFrequency()) {
                    // Reached when recurring has no pattern, or a pattern without frequency; this
                    // is what setDefaultPattern produces.
                    null -> binding.ivCheckDefault
                    // Interval appears zero-based, as the presets show: 0 means every day, and any
                    // other value counts as custom.
                    RecurrenceFrequency.DAILY -> when (pattern.getInterval()) {
                        0 -> binding.ivCheckEveryDay
                        else -> binding.ivCheckCustom
                    }

                    // Only weekly patterns without chosen days can match a preset; any listed days
                    // make it custom.
                    RecurrenceFrequency.WEEKLY -> if (pattern.getDays()
                            .isNullOrEmpty()
                    ) when (pattern.getInterval()) {
                        0 -> binding.ivCheckEveryWeek
                        1 -> binding.ivCheckEveryTwoWeeks
                        else -> binding.ivCheckCustom
                    } else binding.ivCheckCustom

                    RecurrenceFrequency.MONTHLY -> when (pattern.getInterval()) {
                        0 -> binding.ivCheckEveryMonth
                        else -> binding.ivCheckCustom
                    }

                    RecurrenceFrequency.YEARLY -> when (pattern.getInterval()) {
                        0 -> binding.ivCheckEveryYear
                        else -> binding.ivCheckCustom
                    }
                    else -> null
                }
            }

            val iconToShow = getVisibilityIcon(it)
            iconToShow?.visibility = View.VISIBLE
        }

    }

    private fun setupViews() {
        ViewUtils.applyBackgroundColor(binding.btnDefault, surfaceColor)
        ViewUtils.applyBackgroundColor(binding.btnNever, surfaceColor)
        ViewUtils.applyBackgroundColor(binding.btnEveryDay, surfaceColor)
        ViewUtils.applyBackgroundColor(binding.btnEveryWeek, surfaceColor)
        ViewUtils.applyBackgroundColor(binding.btnEveryTwoWeeks, surfaceColor)
        ViewUtils.applyBackgroundColor(binding.btnEveryMonth, surfaceColor)
        ViewUtils.applyBackgroundColor(binding.btnEveryYear, surfaceColor)
        ViewUtils.applyBackgroundColor(binding.btnCustom, surfaceColor)

        // The preset labels use fixed counts; they must agree with the intervals the click
        // handlers write, where count 2 pairs with interval 1.
        binding.tvEveryDay.text = MessageFormat.format(getString(R.string.every_nth_day), 1)
        binding.tvEveryWeek.text = MessageFormat.format(getString(R.string.every_nth_week), 1)
        binding.tvEveryTwoWeeks.text = MessageFormat.format(getString(R.string.every_nth_week), 2)
        binding.tvEveryMonth.text = MessageFormat.format(getString(R.string.every_nth_month), 1)
        binding.tvEveryYear.text = MessageFormat.format(getString(R.string.every_nth_year), 1)

        // Method references work here because each handler takes a single View parameter.
        binding.btnDefault.setOnClickListener(::setDefaultPattern)
        binding.btnNever.setOnClickListener(::setNeverPattern)
        binding.btnEveryDay.setOnClickListener(::setDailyPattern)
        binding.btnEveryWeek.setOnClickListener(::setWeeklyPattern)
        binding.btnEveryTwoWeeks.setOnClickListener(::setBiweeklyPattern)
        binding.btnEveryMonth.setOnClickListener(::onMonthlyClick)
        binding.btnEveryYear.setOnClickListener(::onYearlyClick)
        binding.btnCustom.setOnClickListener(::openCustomPattern)
    }

    /**
     * Recurring with a null pattern means follow the timetable's own default, which the observer
     * maps to ivCheckDefault.
     */
    private fun setDefaultPattern(view: View) {
        viewModel.setRecurring(true)
        viewModel.setRecurringPattern(null)
        findNavController().navigateUp()
    }

    /**
     * Clears the pattern as well, so no earlier pattern remains on a non-recurring occurrence.
     */
    private fun setNeverPattern(view: View) {
        viewModel.setRecurring(false)
        viewModel.setRecurringPattern(null)
        findNavController().navigateUp()
    }

    private fun setDailyPattern(view: View) {
        viewModel.setRecurring(true)
        viewModel.setRecurringPattern(
            RecurringPattern(
                RecurrenceFrequency.DAILY, 0
            )
        )
        findNavController().navigateUp()
    }

    private fun setWeeklyPattern(view: View) {
        viewModel.setRecurring(true)
        viewModel.setRecurringPattern(
            RecurringPattern(
                RecurrenceFrequency.WEEKLY, 0
            )
        )
        findNavController().navigateUp()
    }

    /**
     * Interval 1 with WEEKLY means every second week, matching the ivCheckEveryTwoWeeks case in
     * the observer.
     */
    private fun setBiweeklyPattern(view: View) {
        viewModel.setRecurring(true)
        viewModel.setRecurringPattern(
            RecurringPattern(
                RecurrenceFrequency.WEEKLY, 1
            )
        )
        findNavController().navigateUp()
    }

    private fun onMonthlyClick(view: View) {
        viewModel.setRecurring(true)
        viewModel.setRecurringPattern(
            RecurringPattern(
                RecurrenceFrequency.MONTHLY, 0
            )
        )
        findNavController().navigateUp()
    }

    private fun onYearlyClick(view: View) {
        viewModel.setRecurring(true)
        viewModel.setRecurringPattern(
            RecurringPattern(
                RecurrenceFrequency.YEARLY, 0
            )
        )
        findNavController().navigateUp()
    }

    /**
     * Leaves the view model unchanged; the custom screen is responsible for setting the pattern.
     */
    private fun openCustomPattern(view: View) {
        findNavController().navigate(R.id.action_lessonOccurrenceRepeatFragment_to_lessonOccurrenceRepeatCustomFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing preference defaults to "numbered"; if fromKey does not recognise the stored
        // key, the type's default is used.
        var preferences = ShiftScheduleHelper.getPreferences(requireContext())
        shiftSchedule = RotationScheduleType.Companion.fromKey(
            preferences.getString("timetable_rotation_schedule", "numbered")
        ) ?: RotationScheduleType.Companion.getDefault()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment system adds the returned root itself.
        _binding = FragmentLessonOccurrenceRepeatBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.btnBack.setOnClickListener {
            findNavController().navigateUp()
        }

        // Both calls need the binding, so they must follow inflate; observers tied to
        // viewLifecycleOwner stop when the view is destroyed.
        setupViews()
        observeData()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; accessing binding after this point throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the sheet resizes to 720 dp again after returning from the
        // custom screen. The request keys must match the listener keys in the bottom sheet.
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf(
                "height_in_dp" to 720
            )
        )
        // Hides the host's floating button while this list is shown.
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf(
                "is_hidden" to true
            )
        )
    }

    companion object
}
