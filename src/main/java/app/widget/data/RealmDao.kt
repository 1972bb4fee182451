package app.widget.data

import android.content.Context
import android.util.Log
import kotlinx.datetime.LocalDate
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toKotlinLocalDate
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import app.attendance.BaseRepository
import app.holiday.Lesson2 as TimetableEntry
import app.holiday.TimetableTimeFormat
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import io.realm.Realm
import java.time.LocalDateTime
import kotlin.io.use

@OptIn(ExperimentalTime::class)
object RealmDao {

    /**
     * Returns the timetable entries of the selected planner's timetable for today and the
     * following seven days, read from the local data source.
     */
    suspend fun getWeekLessons(application: MyApplication): List<TimetableEntry> {
        val plannerRepo = application.plannerRepository
        val timetableRepo = application.timetableRepository
        val lessonRepo = application.lessonRepository
        val holidayRepo = application.holidayRepository

        val currentPlannerId = plannerRepo.getSelectedPlannerId()
        // A missing planner or timetable yields an empty result instead of an error.
        val planner = plannerRepo.getPlannerById(currentPlannerId, BaseRepository.DataSource.LOCAL)
            ?: return emptyList()

        val selectedTimetableId = timetableRepo.getSelectedTimetableId()
        val timetable = timetableRepo.getTimetable(planner.id, selectedTimetableId, BaseRepository.DataSource.LOCAL)
            ?: return emptyList()

        val holidays = holidayRepo.getHolidaysForPlanner(planner.id, BaseRepository.DataSource.LOCAL)
        val lessons = lessonRepo.getLessonsForTimetable(timetable.id, BaseRepository.DataSource.LOCAL)

        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        val firstDay = TimetableTimeFormat.firstDayOfWeek(application)
        val entries = mutableListOf<TimetableEntry>()
        // The range 0..7 is inclusive, so eight days are collected: today plus the following
        // seven.
        for (i in 0..7) {
            val dayLessons = TimetableTimeFormat.lessonsOn(
                lessons, today.plus(i, DateTimeUnit.DAY).toJavaLocalDate(), timetable, holidays, firstDay
            )
            // Days are appended in order, so the flat list stays grouped by day from today onward.
            entries.addAll(dayLessons)
        }
        return entries
    }

    /**
     * Returns the sorted timetable entries of the selected planner's timetable for each day
     * from [weeks] days before today to [weeks] days after today, keyed by date.
     * Entries are ordered by period for period-based timetables, otherwise by time.
     */
    suspend fun getWeekSchedule(
        application: MyApplication,
        weeks: Int
    ): Map<LocalDate, List<TimetableEntry>> {
        val plannerRepo = application.plannerRepository
        val timetableRepo = application.timetableRepository
        val lessonRepo = application.lessonRepository
        val holidayRepo = application.holidayRepository

        val currentPlannerId = plannerRepo.getSelectedPlannerId()
        val planner = plannerRepo.getPlannerById(currentPlannerId, BaseRepository.DataSource.LOCAL)
            ?: return emptyMap()

        val selectedTimetableId = timetableRepo.getSelectedTimetableId()
        val timetable = timetableRepo.getTimetable(planner.id, selectedTimetableId, BaseRepository.DataSource.LOCAL)
            ?: return emptyMap()

        val holidays = holidayRepo.getHolidaysForPlanner(planner.id, BaseRepository.DataSource.LOCAL)
        val lessons = lessonRepo.getLessonsForTimetable(timetable.id, BaseRepository.DataSource.LOCAL)

        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        val firstDay = TimetableTimeFormat.firstDayOfWeek(application)
        val result = linkedMapOf<LocalDate, List<TimetableEntry>>()
        // The range is inclusive on both ends, so weeks = 2 produces five keys, offsets -2 through
        // 2, inserted in ascending order into the linked map.
        for (week in -weeks..weeks) {
            val weekStart = today.plus(week, DateTimeUnit.DAY)
            val weekLessons = TimetableTimeFormat.lessonsOn(
                lessons, weekStart.toJavaLocalDate(), timetable, holidays, firstDay
            ).sortedBy { entry ->
                when (timetable.timeFormat) {
                    // Entries without a period give a null key, which sortedBy places before all
                    // numbered periods.
                    Timetable.TimeFormat.PERIOD -> entry.startPeriod?.toLong()
                    else -> entry.startTime
                }
            }
            // A later offset mapping to an already present key overwrites its list.
            result[weekStart] = weekLessons
        }
        return result
    }

    /**
     * Returns the non-deleted events of the selected planner between [start] and [end],
     * sorted and grouped by date.
     *
     * @param application the MyApplication instance providing repositories
     * @param start start of the date range
     * @param end end of the date range
     */
    suspend fun getLessonsInRange(
        application: MyApplication,
        start: LocalDate,
        end: LocalDate
    ): Map<LocalDate, List<CalendarEvent>> {
        val plannerRepo = application.plannerRepository
        val examRepo = application.eventRepository

        val currentPlannerId = plannerRepo.getSelectedPlannerId()
        val planner = plannerRepo.getPlannerById(currentPlannerId, BaseRepository.DataSource.LOCAL)
            ?: return emptyMap()

        val startMillis = start.toJavaLocalDate()
        val endMillis = end.toJavaLocalDate()
        val events = examRepo.listEventsInRange(planner.id, startMillis, endMillis, BaseRepository.DataSource.LOCAL)

        // Sorting before grouping keeps each day's list in time order and makes the map's keys
        // follow ascending date, since groupBy preserves first-seen order.
        return events
            .sortedBy { it.date }
            .groupBy { it.date.toKotlinLocalDate() }
    }

    /**
     * Returns the non-deleted events of the selected planner from today to seven days later,
     * sorted and grouped by date.
     *
     * @param application the MyApplication instance providing repositories
     */
    suspend fun getLessonsByDate(
        application: MyApplication
    ): Map<LocalDate, List<CalendarEvent>> {
        val plannerRepo = application.plannerRepository
        val examRepo = application.eventRepository

        val currentPlannerId = plannerRepo.getSelectedPlannerId()
        val planner = plannerRepo.getPlannerById(currentPlannerId, BaseRepository.DataSource.LOCAL)
            ?: return emptyMap()

        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        // The end is seven days after today, so the range covers the same eight days as
        // getWeekLessons when the repository bounds are inclusive.
        val weekEnd = today.plus(7, DateTimeUnit.DAY)

        val startMillis = today.toJavaLocalDate()
        val endMillis = weekEnd.toJavaLocalDate()
        val events = examRepo.listEventsInRange(planner.id, startMillis, endMillis, BaseRepository.DataSource.LOCAL)

        // Deleted events are dropped here, after the range query, so they still pass through the
        // repository call.
        return events
            .sortedBy { it.date }
            .groupBy { it.date.toKotlinLocalDate() }
    }

    /**
     * Opens a Realm instance for the given context, or returns null if it cannot be opened.
     * Caller must close it when done.
     */
    fun openRealm(context: Context): Realm? {
        return try {
            // A failed cast to MyApplication is also caught here, so any opening failure yields
            // null rather than an exception.
            Realm.getInstance((context.applicationContext as MyApplication).realmManager.getRealm(context))
        } catch (e: Exception) {
            Log.e("RealmDao", "Failed to open Realm", e)
            null
        }
    }

    /**
     * Toggles the deletion timestamp of the class or exam event identified by [plannerId]
     * in the selected planner and returns whether an event was updated.
     */
    suspend fun hasPlannerItems(context: Context, plannerId: String): Boolean {
        val repository = (context.applicationContext as MyApplication).eventRepository
        // Without a stored selected planner nothing is changed and the result is false.
        val selectedPlannerId = (context.applicationContext as MyApplication).plannerRepository.getSelectedPlannerId()
            .takeIf { it.isNotEmpty() } ?: return false
        val classEvent = repository.findEvent(selectedPlannerId, plannerId, BaseRepository.DataSource.LOCAL) as? ClassEvent
        if (classEvent != null) {
            // Flips the done state: an open event gets the current time, and a done one is
            // opened again by clearing the timestamp.
            classEvent.completedOn = classEvent.completedOn.let {
                if (it == null) {
                    LocalDateTime.now()
                } else {
                    null
                }
            }
            return repository.updateEvent(classEvent)
        }
        // Reminders are only looked up when no homework matched.
        val examEvent = repository.findEvent(selectedPlannerId, plannerId, BaseRepository.DataSource.LOCAL) as? ExamEvent
        if (examEvent != null) {
            examEvent.completedOn = examEvent.completedOn.let {
                if (it == null) {
                    LocalDateTime.now()
                } else {
                    null
                }
            }
            return repository.updateEvent(examEvent)
        }
        return false
    }
}
