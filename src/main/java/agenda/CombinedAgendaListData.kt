package agenda

import zalbevik.android.gradehelper.realm.CalendarEvent
import app.planner.AgendaViewModel
import app.holiday.Lesson2
import java.time.LocalDate

/**
 * Data container for combined agenda list results
 */
internal data class CombinedAgendaListData(
    val viewOptions: AgendaViewModel.ViewState,
    val eventsByDate: Map<LocalDate, List<CalendarEvent>>,
    val lessonsByDate: Map<LocalDate, List<Lesson2>>,
    val overdue: List<CalendarEvent>,
    val selectedEvent: CalendarEvent?
)
