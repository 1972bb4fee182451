/*
 * Holds the lesson occurrence being edited and the timetable it belongs to. The selected planner
 * id and timetable id preferences feed a planner lookup, then a personal and a collaborative
 * timetable source, and the personal one wins when both have a value. Every setter replaces
 * mutableState's value, either with a new LessonOccurrence built from the current one or with the
 * same mutated object, so each derived LiveData recomputes. resetOccurrence runs from init to seed
 * a fresh occurrence, while selectOccurrence swaps in an existing one. The labels in saving are
 * rebuilt from the occurrence's separation count and read back by setRecurrenceTypeByLabel.
 */
package app.planner

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.CollaborativeTimetableRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository
import app.holiday.TimetableTimeFormat
import app.livedata.combine.TimeUtils
import app.livedata.combine.mergeThreeLiveData
import app.livedata.combine.mergeTwoLiveData
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Timetable
import kotlinx.coroutines.launch
import java.text.MessageFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeParseException
import java.time.temporal.TemporalAdjusters
import java.util.UUID

class LessonOccurrenceViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
) : AndroidViewModel(application) {

    /**
     * Source of the default start time and duration read by resetOccurrence.
     */
    private val prefs = PreferencesHelper.getPreferences(application)
    /**
     * Set to false by resetOccurrence and to true by selectOccurrence. Nothing in this class reads
     * it.
     */
    private val loading = MutableLiveData(false)
    private val selectedPlannerId = plannerRepository.selectedPlannerIdPref
    private val selectedTimetableId = timetableRepository.getSelectedIdPreference()
    /**
     * Follows the planner for whichever id is selected and re-subscribes whenever that preference
     * changes.
     */
    private val personalPlanner = selectedPlannerId.switchMap { id ->
        plannerRepository.getPlannerLiveData(id)
    }
    /**
     * Pairs the planner with the selected timetable id, so both timetable sources query again when
     * either one changes.
     */
    private val plannerAndQuery = mergeTwoLiveData(personalPlanner, selectedTimetableId) { planner, query ->
        PlannerQuery(planner, query)
    }
    private val personalTimetable = plannerAndQuery.switchMap { plannerQuery ->
        val plannerId = plannerQuery.planner?.id
        val timetableId = plannerQuery.query
        // Without both ids, no personal timetable is looked up and the switchMap follows no
        // source.
        if (plannerId == null || timetableId == null) {
            null
        } else {
            timetableRepository.getTimetableFlow(plannerId, timetableId)
        }
    }
    /**
     * Looked up by timetable id alone, so it does not wait for a planner to load.
     */
    private val collaborativeTimetable = plannerAndQuery.switchMap { plannerQuery ->
        val timetableId = plannerQuery.query
        if (timetableId == null) {
            null
        } else {
            collaborativeTimetableRepository.observeTimetable(timetableId).asLiveData()
        }
    }
    /**
     * The edited occurrence. It starts empty and is filled by resetOccurrence during init.
     */
    private val mutableState = MutableLiveData<LessonOccurrence>()
    /**
     * Display labels for each recurrence type, rebuilt in init and matched by
     * setRecurrenceTypeByLabel.
     */
    private val patterns = MutableLiveData<Map<RecurringPattern.RecurringType, String>>()

    val occurrenceLive: LiveData<LessonOccurrence> = mutableState
    /**
     * The collaborative timetable is used only while the personal value is null.
     */
    val combinedLessonsLive: LiveData<Timetable?> =
        mergeTwoLiveData(personalTimetable, collaborativeTimetable) { timetable, collaborative ->
            timetable ?: collaborative
        }
    private val isRecurringLive = occurrenceLive.map { occurrence -> occurrence.isRecurring }
    val patternStateLive: LiveData<TimetableAndRecurringAndRecurringPattern?> =
        mergeThreeLiveData(
            combinedLessonsLive,
            isRecurringLive,
            occurrenceLive,
        ) { timetable, isRecurring, occurrence ->
            if (timetable == null || isRecurring == null) {
                null
            } else {
                TimetableAndRecurringAndRecurringPattern(timetable, isRecurring, occurrence?.recurringPattern)
            }
        }
    /**
     * The start in minutes and in periods. HOUR is assumed while no timetable is known.
     */
    val slotState: LiveData<LessonTime> =
        mergeTwoLiveData(combinedLessonsLive, occurrenceLive) { timetable, occurrence ->
            LessonTime(timetable?.timeFormat ?: Timetable.TimeFormat.HOUR, occurrence?.timeStartInMinutes, occurrence?.timeStartInPeriods)
        }
    /**
     * The same as slotState, but built from the end fields.
     */
    val endSlotLive: LiveData<LessonTime> =
        mergeTwoLiveData(combinedLessonsLive, occurrenceLive) { timetable, occurrence ->
            LessonTime(timetable?.timeFormat ?: Timetable.TimeFormat.HOUR, occurrence?.timeEndInMinutes, occurrence?.timeEndInPeriods)
        }
    val timetableAndOccurrenceLive: LiveData<TimetableAndOccurrence> =
        mergeTwoLiveData(combinedLessonsLive, occurrenceLive) { timetable, occurrence ->
            TimetableAndOccurrence(timetable, occurrence)
        }
    val saving: LiveData<Map<RecurringPattern.RecurringType, String>> = patterns

    init {
        resetOccurrence()
        viewModelScope.launch {
            // Each change in separation count rebuilds all four labels, with a missing pattern
            // counted as 0. MessageFormat gets 1 when the count is 0 and 0 otherwise. Collection
            // stops when viewModelScope is cancelled.
            occurrenceLive.map { occurrence ->
                occurrence.recurringPattern?.separationCount ?: 0
            }.asFlow().collect {
                patterns.value = mapOf(
                    RecurringPattern.RecurringType.DAILY to MessageFormat.format(
                        application.getString(R.string.format_days),
                        if (it != 0) 0 else 1,
                    ),
                    RecurringPattern.RecurringType.WEEKLY to MessageFormat.format(
                        application.getString(R.string.format_weeks),
                        if (it != 0) 0 else 1,
                    ),
                    RecurringPattern.RecurringType.MONTHLY to MessageFormat.format(
                        application.getString(R.string.format_months),
                        if (it != 0) 0 else 1,
                    ),
                    RecurringPattern.RecurringType.YEARLY to MessageFormat.format(
                        application.getString(R.string.format_years),
                        if (it != 0) 0 else 1,
                    ),
                )
            }
        }
    }

    /** Replaces the edited occurrence with a new one built from the default start time and duration. */
    fun resetOccurrence() {
        loading.value = false
        val defaultStart = try {
            // An empty or malformed preference throws DateTimeParseException and falls back to
            // PreferencesHelper's default.
            LocalTime.parse(prefs.getString("timetable_default_start_time", ""))
        } catch (e: DateTimeParseException) {
            Log.e("LessonOccurrenceBSFVM", "Failed to parse default start time", e)
            PreferencesHelper.getDefaultStartTime()
        }
        // Clamped to the range TimeUtils gives for LocalTime.MIN and LocalTime.MAX.
        val startTime =
            TimeUtils.timeToMinutes(defaultStart)
                .coerceAtLeast(TimeUtils.timeToMinutes(LocalTime.MIN))
                .coerceAtMost(TimeUtils.timeToMinutes(LocalTime.MAX))
        val duration = prefs.getInt("timetable_default_duration", 60)
            .coerceAtLeast(TimeUtils.timeToMinutes(LocalTime.MIN))
            .coerceAtMost(TimeUtils.timeToMinutes(LocalTime.MAX))
        // For example, a start of 480 with the default duration of 60 gives an endTime of 540.
        val endTime = startTime + duration
        // The occurrence gets a random id, today's date and the computed start and end minutes.
        // Every other positional argument is 0 or null, and there is no recurrence.
        mutableState.value = LessonOccurrence(
            UUID.randomUUID().toString(),
            null,
            LocalDate.now(),
            0,
            0,
            startTime.toLong(),
            endTime.toLong(),
            null,
            null,
            recurringPattern = null,
        )
    }

    fun setOccurrenceStart(startTime: Long) {
        // Builds a new LessonOccurrence from the current one and applies the change to that new
        // instance. Nothing happens while no occurrence is set.
        mutableState.value = mutableState.value?.let(::LessonOccurrence)?.apply {
            this.timeStartInMinutes = startTime
        }
    }

    fun setOccurrenceDate(date: LocalDate) {
        val newState = mutableState.value?.let(::LessonOccurrence)?.apply {
            this.date = date
        }
        mutableState.value = newState
    }

    /** The rotation day of an occurrence in a shift timetable (the general page's day picker). */
    fun setOccurrenceDuration(duration: Int) {
        val newState = mutableState.value?.let(::LessonOccurrence)?.apply {
            this.indexOfDay = duration
        }
        mutableState.value = newState
    }

    /** Selects the occurrence to edit. **/
    fun selectOccurrence(occurrence: LessonOccurrence) {
        // The passed occurrence is used as it is, not rebuilt.
        loading.value = true
        val newState = occurrence
        mutableState.value = newState
    }

    fun setOccurrenceFlag(isRecurring: Boolean) {
        // Mutates the current object in place and sets it again. LiveData notifies observers even
        // when the same instance is set.
        val newState = mutableState.value
        newState?.isRecurring = isRecurring
        mutableState.value = newState
    }

    fun setOccurrencePattern(pattern: RecurringPattern?) {
        val newState = mutableState.value
        newState?.recurringPattern = pattern
        mutableState.value = newState
    }

    fun setRecurrenceEndDate(endDate: LocalDate) {
        val newState = mutableState.value
        // When there is no pattern, the end date is unchanged, but observers are still notified.
        newState?.recurringPattern?.endDate = endDate
        mutableState.value = newState
    }

    fun clearRecurrenceEndDate() {
        val newState = mutableState.value
        newState?.recurringPattern?.endDate = null
        mutableState.value = newState
    }

    fun setDefaultPattern(pattern: RecurringPattern) {
        val newState = mutableState.value
        // Only fills an empty pattern and never replaces one already chosen.
        if (newState?.recurringPattern == null) newState?.recurringPattern = pattern
        mutableState.value = newState
    }

    fun setRecurrenceInterval(interval: Int) {
        val newState = mutableState.value
        newState?.recurringPattern?.separationCount = interval
        mutableState.value = newState
    }

    fun setRecurrenceTypeByLabel(string: String) {
        // Looks up the type whose label in saving matches. If two types shared a label, the first
        // key in map order wins.
        val type = patterns.value?.filterValues {
            it == string
        }?.keys?.firstOrNull()
        val newState = mutableState.value
        if (newState != null) {
            if (type != null) {
                // An existing pattern keeps its other settings and only changes type. Otherwise a
                // new pattern with separation count 0 is created.
                newState.recurringPattern?.recurringType = type
                newState.recurringPattern = newState.recurringPattern ?: RecurringPattern(type, 0)
            } else {
                // A label that matches no type removes the recurrence.
                newState.recurringPattern = null
            }
        }
        mutableState.value = newState
    }

    fun setOccurrenceWeek(week: Int) {
        mutableState.value = mutableState.value?.let(::LessonOccurrence)?.apply {
            this.indexOfWeek = week
        }
    }

    fun setOccurrenceSlot(slot: Int) {
        // Does nothing until a timetable has loaded. Slots above periodCount are ignored.
        val timetable = personalTimetable.value ?: collaborativeTimetable.value ?: return
        mutableState.value = mutableState.value?.let(::LessonOccurrence)?.apply {
            // For example, with 6 periods, slot 7 leaves timeStartInPeriods unchanged, but
            // observers still receive the new instance.
            if (slot <= timetable.numberOfPeriods) timeStartInPeriods = slot
        }
    }

    /**
     * Keeps the occurrence in the week of its current date and moves it to startDate's
     * weekday. For example, with weeks starting Monday and a Thursday startDate, the date becomes
     * that Monday plus three days.
     */
    fun setOccurrenceStartDate(startDate: LocalDate) {
        mutableState.value = mutableState.value?.let(::LessonOccurrence)?.also {
            val firstDayOfWeek = TimetableTimeFormat.firstDayOfWeek(getApplication<Application>())
            // The first day of the week containing the current date, using the configured first
            // day of the week.
            val weekDate = it.date.with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
            // Walk forward from the start of the week until the requested weekday is reached
            var datePointer = weekDate
            // Ends within six steps, because consecutive days cover every weekday.
            while (startDate.dayOfWeek != datePointer.dayOfWeek)
                datePointer = datePointer.plusDays(1)
            it.date = datePointer
        }
    }

    /** Sets the end time and moves the start time by the same amount, if it stays within the day. */
    fun shiftOccurrenceTime(endTime: Long) {
        // Measured against the end time before it is replaced. For example, an old end of 600 and
        // a new end of 630 give 30, which moves a 540 start to 570.
        val length = mutableState.value?.timeEndInMinutes?.let {
            endTime - it
        }
        mutableState.value = mutableState.value?.let(::LessonOccurrence)?.also { occurrence ->
            occurrence.timeEndInMinutes = endTime
            occurrence.timeStartInMinutes?.let {
                if (length != null) {
                    val startTime = it + length
                    // A shifted start outside the day is dropped, so the old start stays while the
                    // end still moves.
                    if (startTime >= 0 && startTime <= TimeUtils.timeToMinutes(LocalTime.MAX))
                        occurrence.timeStartInMinutes = startTime
                }
            }
        }
    }

    /** The period the occurrence ends with. */
    fun setOccurrenceOrder(order: Int) {
        mutableState.value = mutableState.value?.let(::LessonOccurrence)?.apply {
            this.timeEndInPeriods = order
        }
    }

    fun toggleWeekday(dayOfWeek: DayOfWeek) {
        val newState = mutableState.value
        if (newState != null) {
            val pattern = newState.recurringPattern
            // Only weekly patterns carry weekdays. Returning here also skips setting the state
            // again, so observers are not notified.
            if (pattern == null || pattern.recurringType != RecurringPattern.RecurringType.WEEKLY) return
            val days = pattern.daysOfWeek?.toMutableSet() ?: mutableSetOf()
            // Days are stored as java.time numbers, from Monday 1 to Sunday 7. A day that is
            // present is removed, and otherwise it is added. For example, toggling Wednesday on
            // {1, 3} gives {1}.
            if (!days.remove(dayOfWeek.value))
                days.add(dayOfWeek.value)
            // A set left empty is stored as null rather than as an empty set.
            pattern.daysOfWeek = days.ifEmpty { null }
        }
        mutableState.value = newState
    }

    companion object

    /**
     * Pairs the selected planner with the selected timetable id, which is carried in query.
     */
    inner class PlannerQuery(
        val planner: Planner?,
        val query: String?,
    )
}
