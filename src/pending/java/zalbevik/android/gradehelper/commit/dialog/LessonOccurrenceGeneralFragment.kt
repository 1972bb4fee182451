/*
 * Edits the general details of one lesson occurrence: day or shift, date, start and end time,
 * subject and a repeat summary. Each button opens a picker, a Material dialog or a Material date
 * or time picker, and passes the chosen value to a view model scoped to the activity. Observers on
 * that view model's live data write the results back into the bound views. The repeat-state
 * observer stores the timetable in a field, and that field decides which day and time pickers
 * open. onCreate must fill the locale, formatters and shift schedule before onCreateView registers
 * observers that read them. The hosting sheet learns about dismissal, height and the fab through
 * fragment results posted on the activity's fragment manager.
 */
package zalbevik.android.gradehelper.commit.dialog

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import zalbevik.android.gradehelper.R
import occurrence.OccurrenceTime
import occurrence.LessonOccurrenceViewModel
import occurrence.LessonOccurrenceViewModelFactory
import databinding.LessonOccurrenceGeneralBinding
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import labels.PeriodLabels
import settings.ShiftScheduleStore.ShiftSchedule
import settings.ShiftScheduleStore
import utils.StringUtils
import theme.SurfaceLevel
import utils.ThemeUtils
import helper.TimetableHelper
import utils.DateUtils
import time.CalendarUtils
import utils.ViewUtils
import java.text.MessageFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.Locale
import kotlin.math.floor

class LessonOccurrenceGeneralFragment : Fragment() {

    /**
     * Assigned in onCreateView; requireBinding throws a NullPointerException if it is called
     * before then.
     */
    private var binding: LessonOccurrenceGeneralBinding? = null
    private fun requireBinding(): LessonOccurrenceGeneralBinding = binding!!

    /**
     * Scoped to the activity, so every fragment of the same activity shares this instance, and
     * changes made on the repeat screen reach these observers. The factory takes its repositories
     * from the application, cast to MyApplication.
     */
    private val viewModel: LessonOccurrenceViewModel by activityViewModels(
        factoryProducer = {
            LessonOccurrenceViewModelFactory(
                requireActivity().application,
                (activity?.application as MyApplication).lessonRepository(),
                (activity?.application as MyApplication).timetableRepository(),
                (activity?.application as MyApplication).subjectRepository()
            )
        }
    )

    /**
     * These lateinit fields are set in onCreate, and the pickers and observers read them, so none
     * of those may run earlier.
     */
    private lateinit var locale: Locale
    private lateinit var dayFormat: DateTimeFormatter
    private lateinit var dateFormatMedium: DateTimeFormatter
    private lateinit var fullDateFormatter: DateTimeFormatter
    /**
     * Chooses between the numbered and lettered wording of the repeat text for shift timetables.
     */
    private lateinit var shiftSchedule: ShiftSchedule

    // Timetable from the latest repeat state; the day and period pickers
    // branch on it.
    private var timetable: Timetable? = null

    private val onWeekdayClick = View.OnClickListener { showDayPicker() }
    private val onSubjectClick = View.OnClickListener { showSubjectPicker() }

    private val onDateClick = View.OnClickListener { showDatePicker() }
    private val onEndTimeClick = View.OnClickListener { onEndTimeAction() }
    private val onStartTimeClick = View.OnClickListener { onStartTimeAction() }

    /**
     * Recomputed on each read. A dark theme gets a fixed translucent white, and any other theme
     * gets the SURFACE_1 colour resolved from the context.
     */
    private val backgroundColor: Int
        get() {
            return if (context != null && ThemeUtils.isDarkTheme(context!!)) {
                Color.parseColor("#10ffffff")
            } else SurfaceLevel.SURFACE_1.color(requireContext())
        }

    private fun initButtons() {
        ViewUtils.setBackgroundColor(requireBinding().btDay, backgroundColor)
        ViewUtils.setBackgroundColor(requireBinding().btnTime, backgroundColor)
        ViewUtils.setBackgroundColor(requireBinding().btnRepeat, backgroundColor)
        requireBinding().btnRepeat.setOnClickListener {
            navigateToRepeat()
        }

    }

    private fun navigateToRepeat() {
        // A failed navigation is logged and swallowed, so tapping the repeat button cannot crash
        // the dialog.
        try {
            findNavController().navigate(R.id.lesson_fragment_navigation_repeat)
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Could not navigate from general to repeat", e)
        }
    }

    private fun showDatePicker() {
        // The picker opens on the occurrence's current date, or on today when no occurrence or
        // date is set.
        val today = viewModel.occurrence.value?.date() ?: java.time.LocalDate.now()
        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(DateUtils.toMillis(today))
            .build()
        // The date picker's selection is UTC-midnight milliseconds, so it is read through a UTC
        // calendar to keep the same calendar day in every time zone.
        picker.addOnPositiveButtonClickListener { selection ->
            val calendar = DateUtils.utcCalendar()
            calendar.timeInMillis = selection
            viewModel.setDate(DateUtils.toLocalDate(calendar))
        }
        picker.show(parentFragmentManager, "DatePickerFragment")
    }

    // Shows the shift picker for shift timetables and the weekday picker otherwise.
    private fun showDayPicker() {
        val tt = timetable
        // A null timetable falls through to the weekday picker.
        if (tt != null && tt.type() == Timetable.Type.SHIFT) {
            showShiftLetterPicker()
        } else {
            showWeekdayPicker()
        }
    }

    private fun showWeekdayPicker() {
        val words = DayOfWeek.values()
        val wordsName = words.map { StringUtils.capitalize(it.getDisplayName(TextStyle.FULL, locale)) }
        MaterialDialog(requireContext()).show {
            icon(res = R.drawable.ic_calendar_outline)
            title(res = R.string.weekday)
            listItems(items = wordsName) { _, index, _ ->
                if (index < 0 || index >= words.size) return@listItems
                // TemporalAdjusters.next is strictly after today, so picking Monday on a Monday
                // gives the Monday seven days later, never today.
                val moment = LocalDate.now().with(TemporalAdjusters.next(words[index]))
                viewModel.setWeekdayDate(moment)
            }
        }
    }

    private fun showShiftLetterPicker() {
        val tt = timetable ?: return
        // Labels run over indices 0 to count-1, and the tapped index goes to setShift unchanged,
        // still zero-based.
        val count = tt.shiftCount()
        MaterialDialog(requireContext()).show {
            icon(res = R.drawable.ic_calendar_outline)
            title(res = R.string.shift)
            val labels = (0 until count).map {
                requireContext().getString(
                    R.string.shift_prefix,
                    PeriodLabels.label(it, this@show.context)
                )
            }
            listItems(items = labels) { _, index, _ ->
                if (index < 0 || index >= count) return@listItems
                viewModel.setShift(index)
            }
        }
    }

    private fun onStartTimeAction() {
        // Only a PERIOD-mode timetable opens the period list; a null timetable or any other mode
        // opens the clock picker. Either path hides the hint once a value is chosen.
        if (timetable?.timeMode() == Timetable.TimeMode.PERIOD) {
            showPeriodPicker(R.string.starting_period) { selected ->
                viewModel.setStartPeriod(selected)
                requireBinding().hintText.visibility = View.GONE
            }
        } else {
            // Minutes since midnight, or null when no start time is set, in which case the picker
            // opens at midnight.
            val current = viewModel.startTime.value?.minutes
            showTimePicker(current) { minuteOfDay ->
                viewModel.setStartTime(minuteOfDay)
                requireBinding().hintText.visibility = View.GONE
            }
        }
    }

    private fun onEndTimeAction() {
        if (timetable?.timeMode() == Timetable.TimeMode.PERIOD) {
            showPeriodPicker(R.string.ending_period) { selected ->
                viewModel.setEndPeriod(selected)
                requireBinding().hintText.visibility = View.GONE
            }
        } else {
            val current = viewModel.endTime.value?.minutes
            showTimePicker(current) { minuteOfDay ->
                viewModel.setEndTime(minuteOfDay)
                requireBinding().hintText.visibility = View.GONE
            }
        }
    }

    private fun dismissDialog() {
        // The bundle is empty; the key alone tells the listener on the activity's fragment manager
        // to close the dialog.
        activity?.supportFragmentManager?.setFragmentResult(
            "dialog_dismiss_key",
            bundleOf()
        )
    }

    // Lists the timetable's periods; onSelected receives the 1-based period number.
    private fun showPeriodPicker(titleRes: Int, onSelected: (Int) -> Unit) {
        val tt = timetable ?: return
        // Periods are numbered from 1, so the labels are built for 1..count, and the tapped index
        // is shifted back up by one: the third item yields period 3.
        val count = tt.lessonCount()
        val labels = (1..count).mapNotNull {
            OccurrenceTime(Timetable.TimeMode.PERIOD, null, it).format(requireContext(), locale)
        }
        MaterialDialog(requireContext()).show {
            icon(res = R.drawable.ic_calendar_outline)
            title(res = titleRes)
            positiveButton(res = R.string.button_close)
            listItems(items = labels) { _, index, _ ->
                if (index < 0 || index >= count) return@listItems
                // The list closes before the callback runs, so the callback's view updates happen
                // after dismissal.
                dismiss()
                onSelected(index + 1)
            }
        }
    }

    private fun showTimePicker(minuteOfDay: Long?, onPicked: (Long) -> Unit) {
        val calendar = Calendar.getInstance()
        // With the time cleared, a null minuteOfDay leaves the picker at 00:00.
        CalendarUtils.clearTime(calendar)
        if (minuteOfDay != null) {
            // For example, 615 minutes gives hour floor(615/60)=10 and minute 615%60=15, that is
            // 10:15.
            calendar.set(Calendar.HOUR_OF_DAY, floor(minuteOfDay / 60.0).toInt())
            calendar.set(Calendar.MINUTE, (minuteOfDay % 60).toInt())
        }

        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(context?.let { DateUtils.timeFormat(it) } ?: 0)
            .setHour(calendar.get(Calendar.HOUR_OF_DAY))
            .setMinute(calendar.get(Calendar.MINUTE))
            .build()

        picker.addOnPositiveButtonClickListener {
            // This converts back to minutes since midnight, so 10:15 returns 10*60+15=615.
            onPicked(picker.hour * 60L + picker.minute)
        }
        picker.show(childFragmentManager, "TimePickerFragment")
    }

    private fun showSubjectPicker() {
        // Reads the timetable from the view model directly rather than from the field set by the
        // repeat observer; nothing opens without one.
        val tt = viewModel.timetable.value ?: return
        val subjectList = tt.subjectNames()
        val weeklyCount = tt.subjectCount()
        // Subjects with a blank name are shown with a generated label from PeriodLabels.format,
        // using their index and the subject count.
        val subjectNames = (0 until weeklyCount).map { index ->
            val name = subjectList[index]
            if (name.isNullOrBlank())
                PeriodLabels.format(requireContext(), index, weeklyCount)
            else
                name
        }

        val dialog = MaterialDialog(requireContext())
        dialog.show {
            title(text = getString(R.string.subject))
            icon(res = R.drawable.ic_calendar_outline)
            listItems(items = subjectNames) { _, index, _ ->
                if (index < 0 || index >= weeklyCount) return@listItems
                // The view model receives the zero-based list index as the subject.
                dialog.dismiss()
                viewModel.setSubject(index)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.repeatState.observe(viewLifecycleOwner) { initialisation -> // Initialise Repeat Section
            initialisation ?: return@observe

            timetable = initialisation.timetable
            val isRepeating = initialisation.repeating
            // A repeating occurrence without a pattern is chosen by weekday; every other case,
            // including non-repeating, is chosen by calendar date.
            val shouldSelectDay = isRepeating && initialisation.pattern == null

            if (shouldSelectDay) {
                requireBinding().btnWeekday.visibility = View.VISIBLE
                requireBinding().btnDate.visibility = View.GONE
            } else {
                requireBinding().btnWeekday.visibility = View.GONE
                requireBinding().btnDate.visibility = View.VISIBLE
            }

            // The subject choice appears only for a repeating, pattern-less occurrence on a weekly
            // timetable that spans more than one week.
            requireBinding().btnSubject.visibility =
                if (isRepeating &&
                    initialisation.pattern == null &&
                    initialisation.timetable != null &&
                    initialisation.timetable.type() == Timetable.Type.WEEKLY &&
                    TimetableHelper.weekCount(initialisation.timetable) > 1
                )
                    View.VISIBLE
                else
                    View.GONE

            if (!isRepeating) {
                requireBinding().repeatText.text = getString(R.string.does_not_repeat)
            } else {
                // A pattern's own description wins; only without one is the text derived from the
                // timetable type.
                val description = initialisation.pattern?.describe(requireContext())
                if (description != null) {
                    requireBinding().repeatText.text = description
                } else {
                    val tt = initialisation.timetable
                    requireBinding().repeatText.text = when (tt.type()) {
                        Timetable.Type.WEEKLY ->
                            MessageFormat.format(getString(R.string.every_k_week), tt.subjectCount())
                        // The enum when is exhaustive, so a new ShiftSchedule value would fail to
                        // compile here until it is handled.
                        Timetable.Type.SHIFT -> when (shiftSchedule) {
                            ShiftSchedule.NUMBERED -> getString(R.string.repeat_every_shift_numbered)
                            ShiftSchedule.LETTERED -> getString(R.string.repeat_every_shift_lettered)
                        }
                    }
                }
            }
        }

        // format may return null for an unset time, and the "no starting time" string is then
        // shown.
        viewModel.startTime.observe(viewLifecycleOwner) { startTime ->
            requireBinding().startTimeText.text = startTime.format(requireContext(), locale)
                ?: getString(R.string.no_starting_time)
        }

        viewModel.endTime.observe(viewLifecycleOwner) { endTime ->
            requireBinding().endTimeText.text = endTime.format(requireContext(), locale)
                ?: getString(R.string.no_ending_time)
        }

        // Each update carries the timetable and the occurrence together, so the day, period and
        // date texts are always drawn from the same pair.
        viewModel.occurrenceInfo.observe(viewLifecycleOwner) { occurrenceInfo ->
            val tt = occurrenceInfo.timetable
            val occ = occurrenceInfo.occurrence
            when (tt?.type()) {
                // A negative shift index counts as unset and shows the no-day text.
                Timetable.Type.SHIFT -> binding!!.dayText.text =
                    occ?.shiftIndex()?.takeIf { it >= 0 }?.let { idx ->
                        requireContext().getString(
                            R.string.shift_prefix,
                            PeriodLabels.label(idx, requireContext())
                        )
                    } ?: getString(R.string.no_day)
                Timetable.Type.WEEKLY -> {
                    binding!!.dayText.text = occ?.date()?.let { d ->
                        StringUtils.capitalize(dayFormat.format(d))
                    } ?: getString(R.string.no_day)
                    // On weekly timetables the period index looks up a subject name, with the same
                    // blank-name fallback as the subject picker.
                    binding!!.periodText.text = occ?.periodIndex()?.takeIf { it >= 0 }?.let { idx ->
                        val name = tt.subjectNames()[idx]
                        if (name.isNullOrBlank())
                            PeriodLabels.format(requireContext(), idx, tt.subjectCount())
                        else
                            name
                    } ?: getString(R.string.no_day)
                }
                else -> binding!!.dayText.text = getString(R.string.no_day)
            }

            // The date line is written for every timetable type, including shift timetables and a
            // missing timetable.
            binding!!.dateText.text = occ?.date()?.let { dateFormatMedium.format(it) }
                ?: getString(R.string.no_day)
        }
    }

    companion object {
        private const val LOG_TAG = "LessonOccGeneralFrag"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        locale = MyApplication.currentLocale(requireContext())
        // The pattern EEEE gives the full weekday name in the app's locale, for example "Monday"
        // in English.
        dayFormat = DateTimeFormatter.ofPattern("EEEE", locale)
        dateFormatMedium = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        fullDateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)

        val prefs = ShiftScheduleStore.preferences(requireContext())
        // The stored key defaults to "numbered" when the preference is absent. An unrecognised key
        // makes fromKey return null, which falls back to defaultSchedule.
        shiftSchedule = ShiftSchedule.fromKey(
            prefs.getString("timetable_rotation_schedule", "numbered")
        ) ?: ShiftSchedule.defaultSchedule()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = LessonOccurrenceGeneralBinding.inflate(inflater, container, false)
        val parent = requireBinding().root

        requireBinding().btnWeekday.setOnClickListener(onWeekdayClick)
        requireBinding().btnEndTime.setOnClickListener(onEndTimeClick)
        requireBinding().btnStartTime.setOnClickListener(onStartTimeClick)
        requireBinding().btnSubject.setOnClickListener(onSubjectClick)
        requireBinding().btnDate.setOnClickListener(onDateClick)
        requireBinding().btnClose.setOnClickListener { dismissDialog() }

        initButtons()
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again when it is recreated.
        observeViewModel()

        return parent
    }

    override fun onStart() {
        super.onStart()
        // Each start asks the hosting bottom sheet for a 400 dp height and tells it to keep the
        // fab visible.
        val height = 400
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf("height_in_dp" to height))
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf("is_hidden" to false))
    }

}
