/*
 * Groups calendar events by date for one week's agenda; firstDayOfWeek falls back to Monday when
 * not given.
 */
package zalbevik.android.gradehelper.widgets.agenda

import zalbevik.android.gradehelper.realm.CalendarEvent
import java.time.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class AgendaWeekData(
    val firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY,
    val eventsByDate: Map<LocalDate, List<CalendarEvent>>,
)
