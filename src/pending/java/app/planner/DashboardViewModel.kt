/*
 * Supplies the dashboard with events and holidays for a fixed window of days starting today, plus
 * a clock value updated each second. Setting the planner drives two switchMap queries, and
 * combinedEvents merges their results with separately supplied events and the timetable. A Timer
 * started at construction posts the time until onCleared cancels it. markEventDone reads the
 * current planner events, toggles one event's completion date and writes it back.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.HolidayRepository
import app.livedata.combine.mergeFourLiveData
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DashboardViewModel(
    application: Application,
    private val eventRepository: ExamRepository,
    private val holidayRepository: HolidayRepository
) :
    AndroidViewModel(application) {
    companion object {
        /**
         * Window length in days, with today counted.
         */
        const val MAX_VISIBLE_DAYS = 8
    }

    private val startDate = LocalDate.now()
    /**
     * With 8 days, plusDays(7) makes the window run from today through seven days ahead, and both
     * ends are fixed when the view model is created.
     */
    private val endDate = LocalDate.now().plusDays((MAX_VISIBLE_DAYS - 1).toLong())

    /**
     * The timer's thread keeps running until it is cancelled, which happens when the view model is
     * cleared.
     */
    private val timer = Timer()
    private val plannerLiveData = MutableLiveData<Planner?>()
    private val timetableLiveData = MutableLiveData<Timetable?>()
    private val eventsLiveData = MutableLiveData<List<CalendarEvent>?>()
    private val timeLiveData = MutableLiveData<Long>()

    private val eventsForPlanner = plannerLiveData.switchMap {
        // A null planner returns no source, so no planner events arrive.
        return@switchMap it?.let {
            eventRepository.getEvents(it.id, startDate, endDate)
        }
    }
    private val holidaysForPlanner = plannerLiveData.switchMap {
        return@switchMap it?.id?.let { holidayRepository.getHolidays(it) }
    }
    val combinedEvents = mergeFourLiveData(
        eventsForPlanner,
        eventsLiveData,
        timetableLiveData,
        holidaysForPlanner,
    ) { plannerEvents, events, timetable, holidays ->
        return@mergeFourLiveData if (plannerEvents == null || holidays == null) null else DashboardData(
            plannerEvents.filterNot { it.isHidden },
            events,
            timetable,
            holidays
        )
    }
    val currentTime: LiveData<Long>
        get() = timeLiveData

    init {
        // Publishes the current time once per second
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Runs first with no delay and then every 1000 ms on the timer's own thread, which
                // is why postValue is used instead of setting the value directly.
                timeLiveData.postValue(System.currentTimeMillis())
            }
        }, 0, 1000)
    }

    fun setPlanner(planner: Planner?) {
        plannerLiveData.value = planner
    }

    fun setTimetable(timetable: Timetable?) {
        timetableLiveData.value = timetable
    }

    fun setEvents(events: List<CalendarEvent>?) {
        eventsLiveData.value = events
    }

    override fun onCleared() {
        // Cancels the timer before the base cleanup, so its thread stops together with the view
        // model.
        timer.cancel()
        super.onCleared()
    }

    // Toggles the completion date of the event with the given id
    fun markEventDone(eventId: String) = viewModelScope.launch {
        // Suspends until eventsForPlanner has a value, then works on that single snapshot; a null
        // list or an unmatched id ends the coroutine without writing anything.
        val events = eventsForPlanner.asFlow().first()
        val oldEvent = events?.firstOrNull { it.id == eventId }
        val updatedEvent = when (oldEvent) {
            is ClassEvent -> ClassEvent(oldEvent).apply {
                completedDate = if (completedDate == null) LocalDateTime.now() else null
            }

            is ExamEvent -> ExamEvent(oldEvent).apply {
                completedDate = if (completedDate == null) LocalDateTime.now() else null
            }

            else -> null
        } ?: return@launch
        eventRepository.updateEvent(updatedEvent)
    }
}
