package app.widget.data

import android.content.Context
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.widgets.agenda.AgendaLessons
import zalbevik.android.gradehelper.widgets.agenda.AgendaLoadResult
import zalbevik.android.gradehelper.widgets.agenda.AgendaRangeData
import zalbevik.android.gradehelper.widgets.agenda.AgendaRangeLoadResult
import zalbevik.android.gradehelper.widgets.day.DayLessons
import zalbevik.android.gradehelper.widgets.day.DayLoadResult
import zalbevik.android.gradehelper.widgets.upcoming.UpcomingData
import zalbevik.android.gradehelper.widgets.upcoming.UpcomingLoadResult
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
internal object WidgetDataSource {

    /**
     * Each loader needs the application object. Any other context gives a Failure with an empty
     * message instead of throwing.
     */
    suspend fun loadAgenda(context: Context): AgendaLoadResult {
        val app = context as? MyApplication ?: return AgendaLoadResult.Failure("")
        return AgendaLoadResult.Success(
            AgendaLessons(RealmDao.getLessonsByDate(app)),
        )
    }

    /**
     * The window runs from yesterday to one week after today, both in the device's current time
     * zone.
     */
    suspend fun loadAgendaRange(context: Context): AgendaRangeLoadResult {
        val app = context as? MyApplication ?: return AgendaRangeLoadResult.Failure("")
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        return AgendaRangeLoadResult.Success(
            AgendaRangeData(
                lessons = RealmDao.getLessonsInRange(
                    activity = app,
                    start = today.minus(1, DateTimeUnit.DAY),
                    end = today.plus(1, DateTimeUnit.WEEK),
                ),
            ),
        )
    }

    suspend fun loadDay(context: Context): DayLoadResult {
        val app = context as? MyApplication ?: return DayLoadResult.Failure("")
        // The value 31 is handed to getWeekSchedule exactly as it stands.
        return DayLoadResult.Success(DayLessons(RealmDao.getWeekSchedule(app, 31)))
    }

    suspend fun loadUpcoming(context: Context): UpcomingLoadResult {
        val app = context as? MyApplication ?: return UpcomingLoadResult.Failure("")
        // Local wall-clock time is used because the filters compare against local dates and times.
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

        // Three figures come from one week of lessons. "events" holds everything still ahead
        // across the week, "totalToday" counts all of today's items, and "next" counts today's
        // items that haven't started yet.
        val upcomingData = RealmDao.getWeekLessons(app)
        val todayEvents = upcomingData
            .filterByDate(now.date)
        val filteredEvents = todayEvents
            .filterByInstant(now)
        val data = UpcomingData(
            events = upcomingData.filterByInstant(now),
            totalToday = todayEvents.size,
            next = filteredEvents.size,
        )
        return UpcomingLoadResult.Success(data)
    }

}
