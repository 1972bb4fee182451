/*
 * Holds the state of a timetable setup form and turns it into a saved Timetable. Setter and preset
 * methods write private MutableLiveData fields, which the screen reads through read-only LiveData.
 * Type and interval are merged into schedulingState, and start date, interval, offset and the
 * selected planner's holidays are merged into summary. saveTimetable reads the current values,
 * picks the weekly or shift fields, builds a Timetable and stores it locally or as a collaborative
 * timetable, depending on the collaborative flag. A successful collaborative save records the new
 * id, which loadCollaborativeTimetable needs before it can create an invitation.
 */
package app.planner

import android.app.Application
import android.graphics.Color
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository
import app.livedata.combine.mergeFourLiveData
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

class TimetableSetupViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val holidayRepository: HolidayRepository
) : AndroidViewModel(application) {

    companion object {
        /**
         * Combiner for schedulingState that yields a value only when both inputs are set, so
         * observers see null while either is null; for example, WEEKLY and 2 give
         * SchedulingWithNumberOfWeeks(WEEKLY, 2).
         */
        private fun buildSetupItem(
            scheduleType: Timetable.Scheduling?,
            numberOfWeeks: Int?
        ): SchedulingWithNumberOfWeeks? {
            return if (scheduleType == null || numberOfWeeks == null) {
                null
            } else {
                SchedulingWithNumberOfWeeks(scheduleType, numberOfWeeks)
            }
        }

        /**
         * Unlike buildSetupItem, this always builds a value and passes nulls through, so a summary
         * exists even before the holiday list has arrived.
         */
        private fun createSummary(
            startWeekDate: LocalDate?,
            numberOfWeeks: Int?,
            startWeek: Int?,
            holidays: List<Holiday>?
        ): StartWeekDateWithNumberOfWeeksAndStartWeek {
            return StartWeekDateWithNumberOfWeeksAndStartWeek(
                startWeekDate,
                numberOfWeeks,
                startWeek,
                holidays
            )
        }

        /**
         * Takes the view model explicitly because a companion member has no instance through which
         * to reach the private holidayRepository.
         */
        private fun fetchHolidays(
            viewModel: TimetableSetupViewModel,
            plannerId: String
        ) = viewModel.holidayRepository.liveHolidaysForPlanner(plannerId)
    }

    /**
     * Set this before calling saveTimetable: true routes the save through the collaborative
     * repository and gives loadCollaborativeTimetable an id to work with.
     */
    var collaborative = false

    /**
     * Set only by a collaborative save, and stays null after a local save.
     */
    private var timetableId: String? = null

    /**
     * Fixed when the view model is created, so the default dates and the dates saved by
     * saveTimetable stay the same even if the screen stays open past midnight.
     */
    private val today: LocalDate = LocalDate.now()

    private val plannerId = plannerRepository.selectedPlannerIdPref
    /**
     * switchMap moves to the holiday LiveData of each newly selected planner id and stops
     * forwarding the previous planner's list.
     */
    private val holidays: LiveData<List<Holiday>> = plannerId.switchMap {
        fetchHolidays(
            viewModel = this,
            plannerId = it
        )
    }

    private val title: String = application.getString(R.string.drawer_timetable)
    /**
     * Nothing here changes this, so saves use the primary colour, with dark grey as the fallback
     * if the value is null.
     */
    private val color = MutableLiveData<Int?>(
            ContextCompat.getColor(
                application,
                R.color.colorPrimary
            )
        )

    private val _setupType = MutableLiveData(Timetable.Scheduling.DEFAULT)
    val setupType: LiveData<Timetable.Scheduling> get() = _setupType

    private val _weekInterval = MutableLiveData(1)
    val weekInterval: LiveData<Int> get() = _weekInterval

    private val startDate = MutableLiveData(today)

    private val _startOffset = MutableLiveData(0)
    val startOffset: LiveData<Int> get() = _startOffset

    private val _startHour = MutableLiveData(12)
    val startHour: LiveData<Int> get() = _startHour

    private val _shiftDuration = MutableLiveData(6)
    val shiftDuration: LiveData<Int> get() = _shiftDuration

    private val _startDay = MutableLiveData(today)
    val startDay: LiveData<LocalDate> get() = _startDay

    private val _selectedDays = MutableLiveData(Timetable.weekdays)
    val selectedDays: LiveData<List<DayOfWeek>> get() = _selectedDays

    private val _schedulingState = mergeTwoLiveData(
        _setupType,
        _weekInterval,
        ::buildSetupItem
    )

    val schedulingState: LiveData<SchedulingWithNumberOfWeeks?> get() = _schedulingState

    /**
     * Interval is a source here as well as for schedulingState, so one interval change feeds both
     * outputs.
     */
    private val _summary = mergeFourLiveData(
        startDate,
        _weekInterval,
        _startOffset,
        holidays,
        ::createSummary
    )

    val summary: LiveData<StartWeekDateWithNumberOfWeeksAndStartWeek> get() = _summary

    private val _timeFormat = MutableLiveData(Timetable.TimeFormat.HOUR)
    val timeFormat: LiveData<Timetable.TimeFormat> get() = _timeFormat

    fun setStartHour(hour: Int) {
        _startHour.value = hour
    }

    /**
     * Sets all three values together, so an offset chosen earlier is reset and the cycle is two
     * weeks long starting at offset 0.
     */
    fun selectBiweeklyPreset() {
        _setupType.value = Timetable.Scheduling.WEEKLY
        _weekInterval.value = 2
        _startOffset.value = 0
    }

    fun setWeekInterval(weekInterval: Int) {
        _weekInterval.value = weekInterval
    }

    fun setSelectedDays(days: List<DayOfWeek>) {
        // Stores a copy, so later changes to the caller's list do not alter the selection.
        _selectedDays.value = days.toList()
    }

    fun setShiftDuration(duration: Int) {
        _shiftDuration.value = duration
    }

    fun selectShiftSetup() {
        // Leaves interval and offset as they are, since saveTimetable ignores them for shift
        // timetables.
        _setupType.value = Timetable.Scheduling.SHIFT
    }

    fun setStartDay(startDay: LocalDate) {
        _startDay.value = startDay
    }

    fun selectWeeklyPreset() {
        _setupType.value = Timetable.Scheduling.WEEKLY
        _weekInterval.value = 1
        _startOffset.value = 0
    }

    fun setStartOffset(startOffset: Int) {
        _startOffset.value = startOffset
    }

    fun setTimeFormat(timeFormat: Timetable.TimeFormat) {
        _timeFormat.value = timeFormat
    }

    suspend fun loadCollaborativeTimetable(): String? {
        // Returns null without calling the repository until a collaborative save has set
        // timetableId.
        return timetableId?.let { collaborativeTimetableRepository.createInvitation(it) }
    }

    suspend fun loadPlanner(): Planner? {
        return plannerRepository.getSelectedPlanner()
    }

    suspend fun saveTimetable(): Boolean {
        // Each missing input, such as no selected planner, makes the save return false instead of
        // throwing.
        val planner = loadPlanner() ?: return false
        val scheduleType = _setupType.value ?: return false

        val timeFormatValue = _timeFormat.value ?: return false
        val hourOfStartValue = _startHour.value ?: return false
        val entryMode = timeFormatValue
        // Start hour is saved as numberOfPeriods and is never below 1: 0 becomes 1, while 12 stays
        // 12.
        val hourOfStart = hourOfStartValue.coerceAtLeast(1)
        val colorValue = color.value ?: Color.DKGRAY
        // ISO day numbers of Timetable.weekdays, used as the day list for weekly timetables.
        val daysWeek = Timetable.weekdays.map { it.value }

        // Weekly timetables use all week days; shift timetables use the selected days
        val (startWeek, startWeekDate, startDay, startOffset, shiftDuration, weekDays) = when (scheduleType) {
            Timetable.Scheduling.WEEKLY -> {
                val weeksIntervalValue = _weekInterval.value ?: return false
                val startWeekDateValue = startDate.value ?: return false
                val offsetValue = _startOffset.value ?: return false

                // After selectBiweeklyPreset this holds startWeek 2, the construction-day date,
                // offset 0, shift length 6 and today.
                SetupValues(
                    startWeek = weeksIntervalValue,
                    startWeekDate = startWeekDateValue,
                    startDay = daysWeek,
                    startOffset = offsetValue,
                    shiftDuration = 6,
                    weekDays = today
                )
            }
            Timetable.Scheduling.SHIFT -> {
                val shiftDurationValue = _shiftDuration.value ?: return false
                val startDayValue = _startDay.value ?: return false
                val selectedDaysValue = _selectedDays.value ?: return false

                // For shifts, interval is fixed at 1 and offset at 0, and the chosen days become
                // ISO numbers; for example, MONDAY and FRIDAY give 1 and 5.
                SetupValues(
                    startWeek = 1,
                    startWeekDate = today,
                    startDay = selectedDaysValue.map { dayOfWeek -> dayOfWeek.value },
                    startOffset = 0,
                    shiftDuration = shiftDurationValue,
                    weekDays = startDayValue
                )
            }
        }

        return try {
            val id = UUID.randomUUID().toString()
            // The mapping is startWeek to numberOfWeeks, startOffset to startWeek, weekDays to
            // shiftStartDay and startDay to shiftDaysOfWeek. The unnamed null and emptyMap
            // arguments fill the parameters at their positions.
            val timetable = Timetable(
                id = id,
                planner = planner,
                title = title,
                color = colorValue,
                timeFormat = entryMode,
                numberOfPeriods = hourOfStart,
                createdOn = LocalDateTime.now(),
                scheduling = scheduleType,
                null,
                null,
                numberOfWeeks = startWeek,
                startWeekDate = startWeekDate,
                startWeek = startOffset,
                emptyMap(),
                shiftNumberOfDays = shiftDuration,
                shiftStartDay = weekDays,
                shiftDaysOfWeek = startDay
            )

            if (collaborative) {
                val collaborativeTimetableId = collaborativeTimetableRepository.createTimetable(
                    CollaborativeTimetable(timetable)
                )
                // Stored even when null, so an unsuccessful collaborative save clears any id kept
                // from an earlier save.
                timetableId = collaborativeTimetableId

                val result = collaborativeTimetableId != null

                result
            } else {
                // A local save counts as successful when the repository returns a non-null id.
                val insertedId = timetableRepository.insertTimetable(timetable)
                insertedId != null
            }
        } catch (e: Exception) {
            // Any exception from building or storing the timetable is logged and reported as
            // false, so callers only need to check the Boolean.
            Log.e("TimetableSetupActivity", "Failed to insert timetable", e)
            false
        }
    }

}

/**
 * Groups the branch-dependent values so both when branches fit one destructuring declaration.
 * Destructuring goes by position, so the order of these properties must match the names listed in
 * saveTimetable.
 */
private data class SetupValues(
    val startWeek: Int,
    val startWeekDate: LocalDate,
    val startDay: List<Int>,
    val startOffset: Int,
    val shiftDuration: Int,
    val weekDays: LocalDate
)
