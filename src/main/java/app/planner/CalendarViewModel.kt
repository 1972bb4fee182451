/*
 * Builds the calendar screen's day and month views from inputs that callers push through the
 * setters: planner, selected date, month, timetable and lessons. The planner is paired once with
 * the selected date and once with the month. Each pair drives a switchMap that queries the event
 * repository, and holidays follow the planner the same way. The day's lessons come from lessons,
 * date, timetable and holidays, and are joined with that day's events into dayState. monthEvents
 * covers three months around the chosen month, and the suspend methods write single-event changes
 * back through the repository.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.attendance.ExamRepository
import app.attendance.HolidayRepository
import app.livedata.combine.mergeFourLiveData
import app.livedata.combine.mergeThreeLiveData
import app.livedata.combine.mergeTwoLiveData
import app.holiday.TimetableTimeFormat
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters

class CalendarViewModel(
    application: Application,
    private val eventRepository: ExamRepository,
    private val holidayRepository: HolidayRepository
) : AndroidViewModel(application) {
    private val plannerLiveData = MutableLiveData<Planner?>()
    private val selectedDateLiveData = MutableLiveData<LocalDate?>()
    private val monthLiveData = MutableLiveData<LocalDate>()
    /**
     * Wraps planner and selected date in one value, so a change to either of them re-runs the
     * single-day event query below.
     */
    private val plannerWithSelectedDate = mergeTwoLiveData(
        plannerLiveData,
        selectedDateLiveData,
        transform = { planner, date ->
            PlannerWithSelectedDate(planner, date)
        }
    )
    /**
     * Reuses the same wrapper type, with the month value in its date field, to drive monthEvents.
     */
    private val plannerWithMonth = mergeTwoLiveData(
        plannerLiveData,
        monthLiveData,
        transform = { planner, month ->
            PlannerWithSelectedDate(planner, month)
        }
    )
    private val eventsForSelectedDate = plannerWithSelectedDate.switchMap {
        val plannerId = it.planner?.id
        val date = it.date
        // Without a planner id or a date, returning null from switchMap detaches the previous
        // query, so no more events arrive from it.
        if (plannerId != null && date != null) {
            // Passing the date as both bounds limits the query to the selected day.
            eventRepository.getEventsInRange(plannerId, date, date)
        } else {
            null
        }
    }
    private val timetableLiveData = MutableLiveData<Timetable?>()
    private val lessonsLiveData = MutableLiveData<List<Lesson>?>()
    private val holidaysForPlanner = plannerLiveData.switchMap {
        return@switchMap it?.id?.let { holidayRepository.liveHolidaysForPlanner(it) }
    }
    /**
     * Yields an empty list whenever timetable, holidays or date is missing, and treats null
     * lessons as an empty list. The first day of the week is read from the application context on
     * each recomputation.
     */
    private val lessonsForDay = mergeFourLiveData(
        lessonsLiveData,
        selectedDateLiveData,
        timetableLiveData,
        holidaysForPlanner,
        transform = { lessons, date, timetable, holidays ->
            (if (timetable == null || holidays == null || date == null) null else TimetableTimeFormat.lessonsOn(
                lessons ?: emptyList(),
                date,
                timetable,
                holidays,
                TimetableTimeFormat.firstDayOfWeek(getApplication<Application>())
            )) ?: emptyList()
        })
    /**
     * Archived events are dropped here, and HOUR is the time format used when no timetable is set.
     */
    val dayState = mergeThreeLiveData(
        eventsForSelectedDate,
        lessonsForDay,
        timetableLiveData,
        transform = { events, lessons, timetable ->
            EventsAndLessons(
                events?.filterNot { it.isArchived },
                lessons,
                timetable?.timeFormat ?: Timetable.TimeFormat.HOUR
            )
        }
    )
    // Events from the month before to the month after the selected month
    val monthEvents = plannerWithMonth.switchMap {
        val plannerId = it.planner?.id
        val date = it.date
        if (plannerId != null && date != null) {
            // A month value anywhere in March asks for the first of February through the last of
            // April, and archived events are then filtered out of each result.
            eventRepository.getEventsInRange(
                plannerId,
                date.minusMonths(1).with(TemporalAdjusters.firstDayOfMonth()),
                date.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth())
            ).map { events ->
                events?.filterNot { it.isArchived }
            }
        } else {
            null
        }
    }
    /**
     * Exposes the month input read-only by upcasting the mutable LiveData.
     */
    val month get() = monthLiveData as LiveData<LocalDate>
    /**
     * Returns the current value only and is not observable; it is null until setSelectedDate is
     * first called.
     */
    val selectedDate get() = selectedDateLiveData.value

    fun setMonth(month: LocalDate) {
        monthLiveData.value = month
    }

    fun setLessons(lessons: List<Lesson>?) {
        lessonsLiveData.value = lessons
    }

    fun setSelectedDate(date: LocalDate) {
        selectedDateLiveData.value = date
    }

    fun setPlanner(planner: Planner?) {
        plannerLiveData.value = planner
    }

    fun setTimetable(timetable: Timetable?) {
        timetableLiveData.value = timetable
    }

    /**
     * Flips completedOn, setting it to now when empty and clearing it when set. Only ExamEvent and
     * ClassEvent are updated; any other event type returns false without calling the repository.
     */
    suspend fun markDone(event: CalendarEvent): Boolean {
        val updatedEvent = when (event) {
            is ExamEvent -> event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)

            is ClassEvent -> event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)

            else -> null
        }
        return updatedEvent?.let { eventRepository.updateEvent(it) } ?: false
    }

    /**
     * This flips isArchived, so archived events drop out of dayState and monthEvents.
     */
    suspend fun toggleDone(event: CalendarEvent): Boolean {
        val updatedEvent = when (event) {
            is ExamEvent -> event.copy(isArchived = !event.isArchived)

            is ClassEvent -> event.copy(isArchived = !event.isArchived)

            is Exam -> event.copy(isArchived = !event.isArchived)
        }
        return eventRepository.updateEvent(updatedEvent)
    }

    suspend fun deleteEvent(event: CalendarEvent): Boolean {
        return eventRepository.deleteEvent(event)
    }

    /**
     * Holds a planner with either the selected date or the month, with equality over both fields,
     * so wrappers built from equal values compare equal.
     */
    private class PlannerWithSelectedDate(
        val planner: Planner?,
        val date: LocalDate?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlannerWithSelectedDate) return false
            if (planner != other.planner) return false
            if (date != other.date) return false
            return true
        }

        override fun hashCode(): Int {
            // Null fields count as 0; for example, a null planner and a date whose hash is h give
            // 31 * 0 + h = h.
            var result = planner?.hashCode() ?: 0
            result = 31 * result + (date?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PlannerWithSelectedDate(planner=$planner, selectedDate=$date)"
        }
    }
}
