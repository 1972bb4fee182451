package app.widget.data

import android.content.Context
import android.util.Log
import ao.l_2
import ao.m_2
import ao.n_2
import ao.y_2
import app.attendance.BaseRepository
import app.planner.data.classEventDao
import app.planner.data.examEventDao
import app.preferences.PreferencesHelper
import app.timetable.TimetableEntry
import app.timetable.TimetableTimeFormat
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import io.realm.Realm
import java.time.LocalDateTime
import kotlin.io.use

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

        val today = y_2.a(mn.a_2.a_3.a.a(), ao.x_2.Companion.a()).f()
        val firstDay = TimetableTimeFormat.firstDayOfWeek(application)
        val entries = mutableListOf<TimetableEntry>()
        // The range 0..7 is inclusive, so eight days are collected: today plus the following
        // seven.
        for (i in 0..7) {
            val dayLessons = TimetableTimeFormat.entriesForDay(
                lessons, ao.c_2.a(n_2.c(today, i, ao.f_2.Companion.a())), timetable, holidays, firstDay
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
    ): Map<l_2, List<TimetableEntry>> {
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

        val today = ao.a_2.a(mn.a_2.a_3.a, ao.x_2.Companion.a())
        val firstDay = TimetableTimeFormat.firstDayOfWeek(application)
        val result = linkedMapOf<l_2, List<TimetableEntry>>()
        // The range is inclusive on both ends, so weeks = 2 produces five keys, offsets -2 through
        // 2, inserted in ascending order into the linked map.
        for (week in -weeks..weeks) {
            val weekStart = m_2.b(today, week, ao.f_2.Companion.a())
            val weekLessons = TimetableTimeFormat.entriesForDay(
                lessons, ao.c_2.a(weekStart), timetable, holidays, firstDay
            ).sortedBy { entry ->
                when (timetable.type) {
                    // Entries without a period give a null key, which sortedBy places before all
                    // numbered periods.
                    Timetable.Type.PERIOD -> entry.period?.toLong()
                    else -> entry.timeKey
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
        start: l_2,
        end: l_2
    ): Map<l_2, List<CalendarEvent>> {
        val plannerRepo = application.plannerRepository
        val examRepo = application.examRepository

        val currentPlannerId = plannerRepo.getSelectedPlannerId()
        val planner = plannerRepo.getPlannerById(currentPlannerId, BaseRepository.DataSource.LOCAL)
            ?: return emptyMap()

        val startMillis = ao.c_2.a(start)
        val endMillis = ao.c_2.a(end)
        val events = examRepo.getExamsInRange(planner.id, startMillis, endMillis, BaseRepository.DataSource.LOCAL)

        // Sorting before grouping keeps each day's list in time order and makes the map's keys
        // follow ascending date, since groupBy preserves first-seen order.
        return events
            .filter { !it.isDeleted }
            .sortedBy { it.date }
            .groupBy { ao.c_2.c(it.date) }
    }

    /**
     * Returns the non-deleted events of the selected planner from today to seven days later,
     * sorted and grouped by date.
     *
     * @param application the MyApplication instance providing repositories
     */
    suspend fun getLessonsByDate(
        application: MyApplication
    ): Map<l_2, List<CalendarEvent>> {
        val plannerRepo = application.plannerRepository
        val examRepo = application.examRepository

        val currentPlannerId = plannerRepo.getSelectedPlannerId()
        val planner = plannerRepo.getPlannerById(currentPlannerId, BaseRepository.DataSource.LOCAL)
            ?: return emptyMap()

        val today = ao.a_2.a(mn.a_2.a_3.a, ao.x_2.Companion.a())
        // The end is seven days after today, so the range covers the same eight days as
        // getWeekLessons when the repository bounds are inclusive.
        val weekEnd = n_2.c(today, 7, ao.f_2.Companion.a())

        val startMillis = ao.c_2.a(today)
        val endMillis = ao.c_2.a(weekEnd)
        val events = examRepo.getExamsInRange(planner.id, startMillis, endMillis, BaseRepository.DataSource.LOCAL)

        // Deleted events are dropped here, after the range query, so they still pass through the
        // repository call.
        return events
            .filter { !it.isDeleted }
            .sortedBy { it.date }
            .groupBy { ao.c_2.c(it.date) }
    }

    /**
     * Opens a Realm instance for the given context, or returns null if it cannot be opened.
     * Caller must close it when done.
     */
    fun openRealm(context: Context): Realm? {
        return try {
            // A failed cast to MyApplication is also caught here, so any opening failure yields
            // null rather than an exception.
            Realm.getInstance((context.applicationContext as MyApplication).realmConfigProvider.getConfiguration(context))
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
        val prefs = PreferencesHelper.getPreferences(context)
        // Without a stored selected planner nothing is opened or changed and the result is false.
        val selectedPlannerId = prefs.getString("pref_selected_planner_id", null) ?: return false
        val realm = openRealm(context) ?: return false
        // The early returns below leave the enclosing function from inside the inline lambda, and
        // use still closes the realm on each of them.
        return realm.use {
            val classEventDao = it.classEventDao()
            val classEvent = classEventDao.findClassEvent(selectedPlannerId, plannerId)
            if (classEvent != null) {
                // Flips the soft-delete state: an active event gets the current time, and an
                // already deleted one is restored by clearing the timestamp.
                classEvent.deletedAt = classEvent.deletedAt.let {
                    if (it == null) {
                        LocalDateTime.now()
                    } else {
                        null
                    }
                }
                return classEventDao.updateClassEvent(classEvent) > 0
            }
            // Exam events are only looked up when no class event matched, so an id found in both
            // only ever toggles the class event.
            val examEventDao = it.examEventDao()
            val examEvent = examEventDao.findExamEvent(selectedPlannerId, plannerId)
            if (examEvent != null) {
                examEvent.deletedAt = examEvent.deletedAt.let {
                    if (it == null) {
                        LocalDateTime.now()
                    } else {
                        null
                    }
                }
                return examEventDao.updateExamEvent(examEvent) > 0
            }
            false
        }
    }
}
