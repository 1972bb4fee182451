package agenda

import zalbevik.android.gradehelper.realm.CalendarEvent
import app.planner.AgendaViewModel
import app.holiday.Lesson2
import java.time.LocalDate

/**
 * Data container for combining agenda data with today's date.
 */
internal data class CombinedBoardPagerData(
    val viewOptions: AgendaViewModel.ViewState,
    val eventsByDate: Map<LocalDate, List<CalendarEvent>>?,
    val lessonsByDate: Map<LocalDate, List<Lesson2>>?,
    val overdue: List<CalendarEvent>?,
    val today: LocalDate,
    val selectedEvent: CalendarEvent?,
)
