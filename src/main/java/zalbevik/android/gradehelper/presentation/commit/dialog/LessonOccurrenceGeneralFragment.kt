/*
 * Shows and edits the general fields of a lesson occurrence inside a bottom sheet: day or date,
 * start and end time, week and repeat summary. It shares one activity-scoped view model with the
 * other screens of the sheet. Four LiveData streams from that model are rendered into the cards.
 * Each picker dialog writes its choice back through a view-model setter, and the resulting
 * LiveData update redraws the card. The timetable that the pickers consult is cached only when the
 * repeat state arrives, so picker behaviour depends on that stream having emitted. The host sheet
 * is driven through fragment results for height, FAB visibility and dismissal.
 */
package zalbevik.android.gradehelper.presentation.commit.dialog

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.timepicker.MaterialTimePicker

import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication

import app.ui.binding.LessonOccurrenceGeneralBinding

import app.livedata.combine.TimeUtils

import app.ui.extensions.capitalize
import app.ui.extensions.utcCalendar
import app.ui.extensions.is24HourFormatFlag
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters

import java.text.MessageFormat
import java.util.Calendar
import java.util.Locale

import kotlin.math.floor

import app.holiday.TimetableTimeFormat

import app.settings.callbacks.PreferencesHelper
import schedule.RotationSchedule

import app.planner.LessonOccurrenceViewModel
import app.planner.TimetableViewModelFactory3 as LessonOccurrenceViewModelFactory
import app.planner.TimetableAndOccurrence as OccurrenceState
import app.planner.TimetableAndRecurringAndRecurringPattern as RepeatState
import app.planner.LessonTime as TimePeriod

class LessonOccurrenceGeneralFragment: Fragment() {

    /**
     * Set in onCreateView and read everywhere with !!, so any render or picker callback that runs
     * before the view exists would throw.
     */
    private var binding: LessonOccurrenceGeneralBinding? = null

    /**
     * Scoped to the activity, so every fragment of that activity using the same delegate gets the
     * same instance. The factory runs lazily on first access, which happens in observeViewModel
     * during onCreateView.
     */
    private val viewModel: LessonOccurrenceViewModel by activityViewModels { createViewModelFactory() }

    /**
     * Cached by renderRepeat and null until the repeat state first emits. While it is null, the
     * day picker lists weekdays, start and end pickers fall back to the clock picker, and the
     * period picker shows nothing.
     */
    private var timetable: Timetable? = null

    /**
     * These formatters and the rotation mode are assigned in onCreate, so they are ready before
     * onCreateView triggers any rendering.
     */
    private lateinit var locale: Locale
    private lateinit var dayFormat: DateTimeFormatter
    private lateinit var dateFormatMedium: DateTimeFormatter
    private lateinit var dateFormatFull: DateTimeFormatter
    private lateinit var shiftSchedule: RotationSchedule.Mode

    /**
     * Created once per fragment instance, so the same listener objects are reattached each time
     * the view is recreated.
     */
    private val onDayClick = View.OnClickListener { showDayPicker(it) }
    private val onStartTimeClick = View.OnClickListener { showStartPicker(it) }
    private val onEndTimeClick = View.OnClickListener { showEndPicker(it) }
    private val onWeekClick = View.OnClickListener { showWeekPicker(it) }
    private val onDateClick = View.OnClickListener { showDatePicker(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        locale = MyApplication.getLocale(requireContext())
        dayFormat = DateTimeFormatter.ofPattern("EEEE", locale)
        // ofLocalizedDate formatters use the JVM default locale, not the app locale that dayFormat
        // uses, so weekday names and dates may differ in language.
        dateFormatMedium = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        dateFormatFull = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)

        // The rotation mode, with "numbered" as default, is only used to pick the wording of the
        // repeat label for shift timetables.
        val prefs = PreferencesHelper.getPreferences(requireContext())
        shiftSchedule = RotationSchedule.Mode
            .fromValue(prefs.getString("timetable_rotation_schedule", "numbered"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LessonOccurrenceGeneralBinding.inflate(inflater, container, false)
        val rootView = binding!!.root

        binding!!.cvDay.setOnClickListener(onDayClick)
        binding!!.cvTimeStart.setOnClickListener(onStartTimeClick)
        binding!!.cvTimeEnd.setOnClickListener(onEndTimeClick)
        binding!!.cvWeek.setOnClickListener(onWeekClick)

        binding!!.cvDate.setOnClickListener(onDateClick)

        // Closing only posts a result; the host is responsible for actually dismissing the sheet.
        binding!!.btnClose.setOnClickListener { sendDismissResult(it) }

        // Views are styled before observers attach, so the first rendered values land on
        // already-tinted cards.
        setupViews()
        observeViewModel()

        return rootView
    }

    /**
     * Runs on every resume, so coming back from the repeat screen restores the 400 dp height and
     * shows the FAB again, whatever that screen set.
     */
    override fun onResume() {
        super.onResume()
        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_set_height",
            bundleOf("height_in_dp" to 400)
        )

        activity?.supportFragmentManager?.setFragmentResult(
            "LessonOccurrenceBottomSheetFragment_hide_fab",
            bundleOf("is_hidden" to false)
        )
    }

    private fun setupViews() {
        binding!!.btDay.setBackgroundTint(surfaceColor)
        binding!!.btnTime.setBackgroundTint(surfaceColor)
        binding!!.btnRepeat.setBackgroundTint(surfaceColor)

        binding!!.btnRepeat.setOnClickListener { navigateToRepeat(it) }
    }

    /**
     * NavController throws when the action is not reachable from the current destination, for
     * example after a rapid double tap. The error is logged so the tap is ignored instead of
     * crashing.
     */
    private fun navigateToRepeat(view: View) {
        try {
            findNavController().navigate(R.id.action_general_to_repeat)
        } catch (e: Exception) {
            Log.e("LessonOccGeneralFrag", "Could not navigate from general to repeat", e)
        }
    }

    /**
     * Recomputed on each access: dark mode uses a translucent white overlay, otherwise the
     * elevation-1 surface colour of the current theme.
     */
    private val surfaceColor: Int get() = if (context?.isDarkMode() == true)
        Color.parseColor("#10ffffff")
    else
        SurfaceColors.SURFACE_1.getColor(requireContext())

    /**
     * Observers are bound to the view lifecycle, so they stop when the view is destroyed and are
     * attached again on the next onCreateView.
     */
    private fun observeViewModel() {
        viewModel.patternStateLive.observe(viewLifecycleOwner) {
            renderRepeat(it)
        }
        viewModel.slotState.observe(viewLifecycleOwner) {
            renderStartTime(it)
        }
        viewModel.endSlotLive.observe(viewLifecycleOwner) {
            renderEndTime(it)
        }
        viewModel.timetableAndOccurrenceLive.observe(viewLifecycleOwner) {
            renderOccurrence(it)
        }
    }

    /**
     * Day text depends on the scheduling mode, but the date text is always written in medium
     * style. The week text is only updated for weekly timetables; other modes leave whatever it
     * showed before.
     */
    private fun renderOccurrence(data: OccurrenceState) {
        val tt = data.timetable
        val occ = data.occurrence

        when (tt?.scheduling) {
            Timetable.Scheduling.WEEKLY -> {
                binding!!.tvDay.text = occ?.date
                    ?.let { dayFormat.format(it).capitalize() }
                    ?: getString(R.string.timetable_time_not_set)

                // A negative week index means unset. Example: index 1 with a blank custom name
                // falls back to weekLabel(context, 1, numberOfWeeks).
                val weekName = occ?.indexOfWeek
                    ?.takeIf { it >= 0 }
                    ?.let { week ->
                        tt.weekNamesByIndexOfWeek[week]
                            .takeUnless { it.isNullOrBlank() }
                            ?: TimetableTimeFormat.weekLabel(requireContext(), week, tt.numberOfWeeks)
                    }
                binding!!.tvWeek.text = weekName ?: getString(R.string.timetable_time_not_set)
            }

            // The rotation-day index is shown as a shift name; a negative index shows the not-set
            // text.
            Timetable.Scheduling.SHIFT -> {
                binding!!.tvDay.text = occ?.indexOfDay
                    ?.takeIf { it >= 0 }
                    ?.let { getString(R.string.timetable_day_format, TimetableTimeFormat.getShiftName(it, requireContext())) }
                    ?: getString(R.string.timetable_time_not_set)
            }

            else -> {
                binding!!.tvDay.text = getString(R.string.timetable_time_not_set)
            }
        }

        binding!!.tvDate.text = occ?.date
            ?.let { dateFormatMedium.format(it) }
            ?: getString(R.string.timetable_time_not_set)
    }

    /**
     * A null state is ignored entirely, leaving the previous cards and the cached timetable
     * unchanged.
     */
    private fun renderRepeat(data: RepeatState?) {
        data ?: return

        timetable = data.timetable
        val isRepeating = data.isRecurring
        val recurringPattern = data.pattern

        // Recurring without an explicit pattern means the lesson follows the timetable cycle, so a
        // weekday or rotation day is asked for. Any other case asks for a concrete date.
        if (isRepeating && recurringPattern == null) {
            binding!!.cvDay.visibility = View.VISIBLE
            binding!!.cvDate.visibility = View.GONE
        } else {
            binding!!.cvDay.visibility = View.GONE
            binding!!.cvDate.visibility = View.VISIBLE
        }

        // Example: a recurring lesson with no pattern on a two-week weekly timetable shows both
        // the day and week cards. The same lesson on a one-week timetable hides the week card.
        binding!!.cvWeek.visibility = if (isRepeating
            && recurringPattern == null
            && timetable?.scheduling == Timetable.Scheduling.WEEKLY
            && data.timetable.numberOfWeeks > 1
        )
            View.VISIBLE
        else
            View.GONE

        // Label priority: "never" when not repeating, then the pattern's own label, then a default
        // that depends on the scheduling mode. For weekly mode that default is the week count
        // inserted into the format string, for example every 2 weeks.
        binding!!.tvRepeat.text = if (!isRepeating) {
            getString(R.string.label_never)
        } else {
            recurringPattern?.getLabel(requireContext())
                ?: when (data.timetable.scheduling) {
                    Timetable.Scheduling.WEEKLY -> MessageFormat.format(
                        getString(R.string.format_every_n_weeks),
                        data.timetable.numberOfWeeks
                    )
                    Timetable.Scheduling.SHIFT -> getString(
                        when (shiftSchedule) {
                            RotationSchedule.Mode.NUMBERED -> R.string.timetable_repeat_on_numbered_day
                            RotationSchedule.Mode.LETTERED -> R.string.timetable_repeat_on_lettered_day
                        }
                    )
                }
        }
    }

    /**
     * A null formatted time shows the generic start label as a placeholder.
     */
    private fun renderStartTime(data: TimePeriod) {
        binding!!.tvTimeStart.text = data.format(requireContext(), locale)
            ?: getString(R.string.label_start)
    }

    /**
     * A null formatted time shows the generic end label as a placeholder.
     */
    private fun renderEndTime(data: TimePeriod) {
        binding!!.tvTimeEnd.text = data.format(requireContext(), locale)
            ?: getString(R.string.label_end)
    }

    /**
     * Sends an empty bundle; the host only listens for the key.
     */
    private fun sendDismissResult(view: View) {
        activity?.supportFragmentManager?.setFragmentResult("dialog_dismiss_key", bundleOf())
    }

    /**
     * Pulls the three repositories from the application object. The cast throws if the activity is
     * gone or its application is not MyApplication.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val savedStateOwner = requireActivity()
        val app = activity?.application as MyApplication
        return LessonOccurrenceViewModelFactory(
            savedStateOwner.application,
            app.plannerRepository,
            app.timetableRepository,
            app.collaborativeTimetableRepository
        )
    }

    /**
     * For shift timetables the list holds the rotation days 0 until shiftNumberOfDays. The chosen
     * zero-based index goes to setOccurrenceDuration.
     */
    private fun showDayPicker(anchor: View) {
        val rotationDays = timetable
            ?.takeIf { it.scheduling == Timetable.Scheduling.SHIFT }
            ?.shiftNumberOfDays
        if (rotationDays != null) {
            MaterialDialog(requireContext()).apply {
                cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
                title(R.string.timetable_rotation_day)
                listItems(
                    items = (0 until rotationDays).map {
                        getString(R.string.timetable_day_format, TimetableTimeFormat.getShiftName(it, context))
                    },
                    selection = { _, idx, _ ->
                        if (idx in 0 until rotationDays) {
                            viewModel.setOccurrenceDuration(idx)
                        }
                    }
                )
            }.show()
            return
        }

        // DayOfWeek.entries runs Monday to Sunday, so the list position maps straight to the
        // weekday. TemporalAdjusters.next excludes today: picking Wednesday on a Wednesday gives
        // the Wednesday one week later.
        val weekdays = DayOfWeek.entries.toTypedArray()

        MaterialDialog(requireContext()).apply {
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            title(R.string.timetable_add_day_dialog_title)
            listItems(
                items = weekdays.map { it.getDisplayName(TextStyle.FULL, locale).capitalize() },
                selection = { _, idx, _ ->
                    if (idx in weekdays.indices) {
                        // The lesson falls on the next occurrence of the picked weekday
                        viewModel.setOccurrenceStartDate(LocalDate.now().with(TemporalAdjusters.next(weekdays[idx])))
                    }
                }
            )
        }.show()
    }

    /**
     * Period timetables pick a numbered period. Otherwise the clock picker opens, seeded with the
     * current start minutes.
     */
    private fun showStartPicker(anchor: View) {
        if (timetable?.timeFormat == Timetable.TimeFormat.PERIOD) {
            showPeriodPicker(R.string.timetable_add_start_dialog_hint) {
                setStartPeriod(it)
            }
        } else {
            showTimePicker(viewModel.slotState.value?.minutes) { setStartTime(it) }
        }
    }

    /**
     * Picking a value hides the time error icon right away, without waiting for the view model to
     * revalidate.
     */
    private fun setStartTime(timeInMinutes: Long) {
        viewModel.setOccurrenceStart(timeInMinutes)
        binding!!.ivTimeError.visibility = View.GONE
    }

    private fun setStartPeriod(period: Int) {
        viewModel.setOccurrenceSlot(period)
        binding!!.ivTimeError.visibility = View.GONE
    }

    /**
     * Mirrors the start picker, but seeds the clock from the current end slot and writes through
     * the end-side setters.
     */
    private fun showEndPicker(anchor: View) {
        if (timetable?.timeFormat == Timetable.TimeFormat.PERIOD) {
            showPeriodPicker(R.string.timetable_add_end_dialog_hint) {
                setEndPeriod(it)
            }
        } else {
            showTimePicker(viewModel.endSlotLive.value?.minutes) { setEndTime(it) }
        }
    }

    /**
     * The chosen end minutes go through shiftOccurrenceTime, unlike the start, which uses
     * setOccurrenceStart.
     */
    private fun setEndTime(timeInMinutes: Long) {
        viewModel.shiftOccurrenceTime(timeInMinutes)
        binding!!.ivTimeError.visibility = View.GONE
    }

    /**
     * The one-based period number from the picker goes to setOccurrenceOrder.
     */
    private fun setEndPeriod(period: Int) {
        viewModel.setOccurrenceOrder(period)
        binding!!.ivTimeError.visibility = View.GONE
    }

    /**
     * Labels are built for periods 1..numberOfPeriods. The list is zero-based, so idx + 1 turns
     * the third row back into period 3. Nothing opens when no timetable is cached.
     */
    private fun showPeriodPicker(@StringRes hint: Int?, onPick: (Int) -> Unit) {
        timetable?.let {
            val periodCount = it.numberOfPeriods
            (1..periodCount)
                .mapNotNull { i ->
                    TimePeriod(Timetable.TimeFormat.PERIOD, null, i).format(requireContext(), locale)
                }
                .let {
                    MaterialDialog(requireContext()).apply {
                        cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
                        title(res = hint)
                        negativeButton(R.string.label_cancel)
                        listItems(
                            items = it,
                            selection = { dlg, idx, _ ->
                                if (idx in 0 until periodCount) {
                                    dlg.dismiss()
                                    onPick(idx + 1)
                                }
                            }
                        )
                    }.show()
                }
        }
    }

    /**
     * Reads the current value directly without observing. If combinedLessonsLive has not emitted
     * yet, the tap does nothing.
     */
    private fun showWeekPicker(anchor: View) {
        viewModel.combinedLessonsLive.value?.let {
            showWeekPicker(anchor, it)
        }
    }

    /**
     * Each row uses the custom week name when one is set, otherwise a generated label. The
     * zero-based row index is passed unchanged as the week index.
     */
    private fun showWeekPicker(anchor: View, tt: Timetable) {
        MaterialDialog(requireContext()).apply {
            title(text = getString(R.string.timetable_dialog_title_pick_week))
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            listItems(
                items = (0 until tt.numberOfWeeks)
                    .map { weekNumber ->
                        tt.weekNamesByIndexOfWeek[weekNumber]
                            .takeUnless { it.isNullOrBlank() }
                            ?: TimetableTimeFormat.weekLabel(anchor.context, weekNumber, tt.numberOfWeeks)
                    },
                selection = { dlg, idx, _ ->
                    if (idx in 0 until tt.numberOfWeeks) {
                        dlg.dismiss()
                        viewModel.setOccurrenceWeek(idx)
                    }
                }
            )
        }.show()
    }

    /**
     * Seeds the picker with the stored date, or today when there is none.
     */
    private fun showDatePicker(anchor: View) {
        val occurrence = viewModel.occurrenceLive.value
        val date = occurrence?.date ?: LocalDate.now()

        val picker = MaterialDatePicker.Builder.datePicker()
            .setSelection(date.toEpochMillis())
            .build()

        // MaterialDatePicker reports the selection as UTC-midnight milliseconds. Decoding it with
        // a UTC calendar keeps the local time-zone offset from moving the chosen day.
        picker.addOnPositiveButtonClickListener { timeInMillis ->
            val cal = utcCalendar()
                .apply { setTimeInMillis(timeInMillis) }

            viewModel.setOccurrenceDate(cal.toLocalDate())
        }
        // Shown on the parent manager, whereas the time picker uses the child manager.
        picker.show(parentFragmentManager, "DatePickerFragment")
    }

    /**
     * Clearing the time first means a null start or end opens the picker at 00:00.
     */
    private fun showTimePicker(timeInMinutes: Long?, onTimePickedListener: (Long) -> Unit) {
        val cal = Calendar.getInstance()
            .apply { TimeUtils.clearTime(this) }
        timeInMinutes?.let {
            // Minutes since midnight split into hour and minute, e.g. 570 gives hour 9 and minute
            // 30; a null value leaves the calendar at midnight after clearTime.
            cal.set(Calendar.HOUR_OF_DAY, floor(it / 60.0).toInt())
            cal.set(Calendar.MINUTE, (it % 60).toInt())
        }

        // Falls back to 0, the 12-hour clock constant of MaterialTimePicker, when no context is
        // attached.
        val dialog = MaterialTimePicker.Builder()
            .setTimeFormat(context?.is24HourFormatFlag() ?: 0)
            .setHour(cal.get(Calendar.HOUR_OF_DAY))
            .setMinute(cal.get(Calendar.MINUTE))
            .build()

        // The result is converted back to minutes since midnight: 14:05 gives 14 * 60 + 5 = 845.
        dialog.addOnPositiveButtonClickListener {
            onTimePickedListener.invoke(dialog.hour * 60L + dialog.minute)
        }

        dialog.show(childFragmentManager, "TimePickerFragment")
    }

    companion object
}
