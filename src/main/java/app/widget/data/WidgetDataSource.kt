/*
 * Loads the data for each widget type through RealmDao and wraps it in the matching Available
 * result. Every loader first requires the application context to be MyApplication and returns the
 * Unavailable variant before touching the store if it is not. Dates come from the system clock in
 * the device's current time zone. The loaders differ in the window they fetch and in how they key
 * their results by day.
 */
package app.widget.data

import android.content.Context
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.widgets.agenda.AgendaData as AgendaLessons
import zalbevik.android.gradehelper.widgets.agenda.AgendaInfo as AgendaLoadResult
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekData as AgendaRangeData
import zalbevik.android.gradehelper.widgets.agenda.AgendaWeekInfo as AgendaRangeLoadResult
import zalbevik.android.gradehelper.widgets.day.TimetableDayData as DayLessons
import zalbevik.android.gradehelper.widgets.day.TimetableDayInfo as DayLoadResult
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassData as UpcomingData
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo as UpcomingLoadResult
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

    suspend fun loadAgenda(context: Context): AgendaLoadResult {
        val app = context.applicationContext as? MyApplication ?: return AgendaLoadResult.Unavailable("")
        // Keys of the per-date lesson map are converted to strings with toString before they are
        // wrapped.
        return AgendaLoadResult.Available(
            AgendaLessons(RealmDao.getLessonsByDate(app).mapKeys { it.key.toString() }),
        )
    }

    suspend fun loadAgendaRange(context: Context): AgendaRangeLoadResult {
        val app = context.applicationContext as? MyApplication ?: return AgendaRangeLoadResult.Unavailable("")
        // The fetched window runs from one day before today to one week after today.
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        return AgendaRangeLoadResult.Available(
            AgendaRangeData(
                eventsByDate = RealmDao.getLessonsInRange(
                    application = app,
                    start = today.minus(1, DateTimeUnit.DAY),
                    end = today.plus(1, DateTimeUnit.WEEK),
                ),
            ),
        )
    }

    suspend fun loadDay(context: Context): DayLoadResult {
        val app = context.applicationContext as? MyApplication ?: return DayLoadResult.Unavailable("")
        // Map keys become epoch-day counts (days since 1970-01-01), narrowed to Int.
        return DayLoadResult.Available(DayLessons(RealmDao.getWeekSchedule(app, 31).mapKeys { it.key.toEpochDays().toInt() }))
    }

    suspend fun loadUpcoming(context: Context): UpcomingLoadResult {
        val app = context.applicationContext as? MyApplication ?: return UpcomingLoadResult.Unavailable("")
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())

        // The week's lessons are fetched once and then filtered twice: first to today's lessons,
        // then to those of today that have not yet started at now.
        val upcomingData = RealmDao.getWeekLessons(app)
        val todayEvents = upcomingData
            .filterByDate(now.date)
        val filteredEvents = todayEvents
            .filterByInstant(now)
        // lessons holds every fetched lesson from now on, not only today's. The two counts let the
        // widget compare today's total with what remains, for example 5 lessons today with 2 still
        // ahead.
        val data = UpcomingData(
            lessons = upcomingData.filterByInstant(now),
            lessonsAtDateCount = todayEvents.size,
            lessonsAtDateFromInstantCount = filteredEvents.size,
        )
        return UpcomingLoadResult.Available(data)
    }

}
