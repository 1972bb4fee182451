/*
 * A picker screen sets how a lesson repeats. Preset buttons write a repeat flag and a recurring
 * pattern into a view model scoped to the activity and then pop back. The custom button navigates
 * on to a custom-pattern screen instead. Two LiveData observers keep a timetable label and a
 * single check icon in step with the view model's timetable and lesson occurrence. The screen also
 * talks to the host activity through fragment results: it reports its scroll offset while
 * scrolling and on pause, asks for the commit button to be hidden on pause, and pops itself when a
 * "back_key" result arrives.
 */
package zalbevik.android.gradehelper.commit

import viewmodels.LessonRepeatCommitViewModel
import viewmodels.LessonRepeatCommitViewModelFactory
import databinding.LessonRepeatCommitBinding
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.activity.addCallback
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import com.google.android.material.elevation.SurfaceColors
import utils.ThemeUtils
import utils.ViewUtils
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.RecurringPattern.RecurrenceFrequency
import zalbevik.android.gradehelper.realm.Timetable.TimetableType
import zalbevik.android.gradehelper.utilities.MyApplication
import java.text.MessageFormat
import settings.ShiftScheduleHelper

class LessonRepeatCommitFragment : Fragment() {
    private lateinit var preferences: SharedPreferences
    /**
     * Assigned in onCreate, which runs before onCreateView, so the timetable observer can read it
     * safely; reading it any earlier throws for an uninitialized lateinit.
     */
    private lateinit var shiftSchedule: ShiftScheduleHelper.RotationScheduleType
    private var _binding: LessonRepeatCommitBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; onPause uses it and runs while the view
     * still exists.
     */
    private val binding get() = _binding!!

    /**
     * Dark theme gives SURFACE_0 for the page and light theme gives SURFACE_1; surfaceColorAlt
     * below swaps the two, so the buttons always contrast with the background.
     */
    private val surfaceColor
        @ColorInt get() = if (context != null && ThemeUtils.isDarkTheme(
                requireContext()
            )
        )
            SurfaceColors.SURFACE_0.getColor(requireContext())
        else
            SurfaceColors.SURFACE_1.getColor(requireContext())

    private val surfaceColorAlt
        @ColorInt get() = if (context != null && ThemeUtils.isDarkTheme(
                requireContext()
            )
        )
            SurfaceColors.SURFACE_1.getColor(requireContext())
        else
            SurfaceColors.SURFACE_0.getColor(requireContext())

    /**
     * Scoping to the activity lets the screen that opened this one and the custom-pattern screen
     * share the same instance, so a choice made here is visible there after popping; the factory
     * lambda runs only when the first instance is created.
     */
    private val viewModel: LessonRepeatCommitViewModel by viewModels(ownerProducer = { requireActivity() }) {
        val app = requireActivity().application as MyApplication
        LessonRepeatCommitViewModelFactory(
            requireActivity().application,
            app.timetableRepository,
            app.lessonOccurrenceRepository,
            app.lessonRepository,
            app.examRepository,
            app.gradeRepository,
            app.subjectRepository,
            app.settingsRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = ShiftScheduleHelper.sharedPreferences(requireContext())
        // A missing key reads as "numbered", and a stored key that fromKey cannot map (null) falls
        // back to the default type.
        shiftSchedule =
            ShiftScheduleHelper.RotationScheduleType.fromKey(preferences.getString("timetable_rotation_schedule", "numbered"))
                ?: ShiftScheduleHelper.RotationScheduleType.default()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LessonRepeatCommitBinding.inflate(inflater, container, false)
        val contentView = binding.root

        // The callback is bound to the view lifecycle, so it is removed with the view and does not
        // pop the stack after the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        // Any "back_key" result sent through the activity's fragment manager closes this screen;
        // its bundle is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "back_key",
            viewLifecycleOwner
        ) { key, result ->
            findNavController().popBackStack()
        }

        binding.root.setBackgroundColor(surfaceColor)
        // Each scroll change reports the new vertical offset, so the host always holds the latest
        // position.
        binding.root.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            saveScrollPosition(scrollY)
        })

        setupButtons()
        observeViewModel()
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // The empty bundle only signals the event; the scroll offset is then sent once more,
        // because the last scroll callback may not match the final position.
        activity?.supportFragmentManager?.setFragmentResult("hide_commit_button_key", Bundle())
        saveScrollPosition(binding.root.scrollY)
    }

    // Reports the current scroll offset to the hosting activity
    private fun saveScrollPosition(y: Int) {
        // The host reads the offset under "y" from the "scroll_y_key" result.
        val result = bundleOf("y" to y)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", result)
    }

    private fun observeViewModel() {
        viewModel.timetable.observe(viewLifecycleOwner) {
            // WEEKLY substitutes the timetable interval into the every-n-week pattern through
            // MessageFormat; SHIFT picks a label from the rotation style read in onCreate; a null
            // timetable or any other type shows the none label.
            binding.timetableLabel.text = when (it?.type) {
                TimetableType.WEEKLY -> MessageFormat.format(
                    getString(R.string.lesson_repeat_every_n_week),
                    it!!.interval
                )
                TimetableType.SHIFT -> when (shiftSchedule) {
                    ShiftScheduleHelper.RotationScheduleType.NUMBERED -> {
                        getString(R.string.timetables_shift_numbered)
                    }
                    ShiftScheduleHelper.RotationScheduleType.LETTERED -> {
                        getString(R.string.timetables_shift_lettered)
                    }
                }
                else -> getString(R.string.timetables_none)
            }
        }

        viewModel.lessonOccurrence.observe(viewLifecycleOwner) {
            // Every icon is hidden first, so a reused view never shows two checks at once.
            binding.iconDefault.visibility = View.GONE
            binding.iconNever.visibility = View.GONE
            binding.iconEveryDay.visibility = View.GONE
            binding.iconEveryWeek.visibility = View.GONE
            binding.iconEveryTwoWeeks.visibility = View.GONE
            binding.iconEveryMonth.visibility = View.GONE
            binding.iconEveryYear.visibility = View.GONE
            binding.iconCustom.visibility = View.GONE

            // Checks run in order: an end date always means custom, even for a daily pattern with
            // interval 0. Interval counts the periods skipped between repeats, so WEEKLY with
            // interval 1 maps to every two weeks, which is the value onEveryTwoWeeksClick stores.
            // A weekly pattern with specific days is custom. A frequency outside these cases
            // returns early and leaves every icon hidden.
            val icon = if (it?.isRepeating == true) {
                when {
                    it.recurringPattern?.endDate != null -> binding.iconCustom
                    it.recurringPattern?.frequency == null -> binding.iconDefault
                    it.recurringPattern?.frequency == RecurrenceFrequency.DAILY -> when (it.recurringPattern?.interval) {
                        0 -> binding.iconEveryDay
                        else -> binding.iconCustom
                    }
                    it.recurringPattern?.frequency == RecurrenceFrequency.WEEKLY -> if (it.recurringPattern?.days.isNullOrEmpty()) {
                        when (it.recurringPattern?.interval) {
                            0 -> binding.iconEveryWeek
                            1 -> binding.iconEveryTwoWeeks
                            else -> binding.iconCustom
                        }
                    } else {
                        binding.iconCustom
                    }
                    it.recurringPattern?.frequency == RecurrenceFrequency.MONTHLY -> when (it.recurringPattern?.interval) {
                        0 -> binding.iconEveryMonth
                        else -> binding.iconCustom
                    }
                    it.recurringPattern?.frequency == RecurrenceFrequency.YEARLY -> when (it.recurringPattern?.interval) {
                        0 -> binding.iconEveryYear
                        else -> binding.iconCustom
                    }
                    else -> return@observe
                }
            } else {
                // A null occurrence or one that does not repeat shows the never icon.
                binding.iconNever
            }

            icon.visibility = View.VISIBLE
        }
    }

    private fun setupButtons() {
        // The eight option buttons take the alternate surface color so they stand out from the
        // page background.
        arrayOf(
            binding.btnDefault,
            binding.btnNever,
            binding.btnEveryDay,
            binding.btnEveryWeek,
            binding.btnEveryTwoWeeks,
            binding.btnEveryMonth,
            binding.btnEveryYear,
            binding.btnCustom
        ).forEach { ViewUtils.applyBackgroundColor(it, surfaceColorAlt) }
        // The same message patterns as the timetable label are used, with literal counts: 1 for
        // day, week, month and year, and 2 for the two-week option.
        binding.textEveryDay.text = MessageFormat.format(getString(R.string.lesson_repeat_every_n_day), 1)
        binding.textEveryWeek.text = MessageFormat.format(getString(R.string.lesson_repeat_every_n_week), 1)
        binding.textEveryTwoWeeks.text = MessageFormat.format(getString(R.string.lesson_repeat_every_n_week), 2)
        binding.textEveryMonth.text = MessageFormat.format(getString(R.string.lesson_repeat_every_n_month), 1)
        binding.textEveryYear.text = MessageFormat.format(getString(R.string.lesson_repeat_every_n_year), 1)

        // The method references take the clicked View as their only argument, which is why each
        // handler declares an unused view parameter.
        binding.btnDefault.setOnClickListener(::onDefaultClick)
        binding.btnNever.setOnClickListener(::onNeverClick)
        binding.btnEveryDay.setOnClickListener(::onEveryDayClick)
        binding.btnEveryWeek.setOnClickListener(::onEveryWeekClick)
        binding.btnEveryTwoWeeks.setOnClickListener(::onEveryTwoWeeksClick)
        binding.btnEveryMonth.setOnClickListener(::onEveryMonthClick)
        binding.btnEveryYear.setOnClickListener(::onEveryYearClick)
        binding.btnCustom.setOnClickListener(::onCustomClick)
    }

    /**
     * Repeating with a null pattern is what the observer shows as the default icon.
     */
    private fun onDefaultClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.setRepeatEnabled(true)
        viewModel.setRecurringPattern(null)
        findNavController().popBackStack()
    }

    /**
     * The pattern is cleared as well, so no stale pattern remains once repeating is off.
     */
    private fun onNeverClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.setRepeatEnabled(false)
        viewModel.setRecurringPattern(null)
        findNavController().popBackStack()
    }

    /**
     * Interval 0 means no skipped days, that is every day, matching the observer's DAILY mapping.
     */
    private fun onEveryDayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.setRepeatEnabled(true)
        viewModel.setRecurringPattern(
            pattern = RecurringPattern(
                RecurrenceFrequency.DAILY,
                0
            )
        )
        findNavController().popBackStack()
    }

    private fun onEveryWeekClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.setRepeatEnabled(true)
        viewModel.setRecurringPattern(
            pattern = RecurringPattern(
                RecurrenceFrequency.WEEKLY,
                0
            )
        )
        findNavController().popBackStack()
    }

    /**
     * WEEKLY with interval 1 skips one week between occurrences, so the lesson repeats every
     * second week.
     */
    private fun onEveryTwoWeeksClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.setRepeatEnabled(true)
        viewModel.setRecurringPattern(
            pattern = RecurringPattern(
                RecurrenceFrequency.WEEKLY,
                1
            )
        )
        findNavController().popBackStack()
    }

    /**
     * Interval 0 marks every month, which is the only MONTHLY value the observer shows with the
     * month icon.
     */
    private fun onEveryMonthClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.setRepeatEnabled(true)
        viewModel.setRecurringPattern(
            pattern = RecurringPattern(
                RecurrenceFrequency.MONTHLY,
                0
            )
        )
        findNavController().popBackStack()
    }

    /**
     * Interval 0 marks every year, the only YEARLY value the observer shows with the year icon.
     */
    private fun onEveryYearClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.setRepeatEnabled(true)
        viewModel.setRecurringPattern(
            pattern = RecurringPattern(
                RecurrenceFrequency.YEARLY,
                0
            )
        )
        findNavController().popBackStack()
    }

    private fun onCustomClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Nothing is written to the view model here; the custom screen sets the pattern itself,
        // and this screen stays on the back stack beneath it.
        findNavController().navigate(R.id.actionToLessonRepeatCustomFragment)
    }
}
