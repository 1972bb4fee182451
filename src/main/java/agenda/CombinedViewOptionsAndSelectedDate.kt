package agenda

import app.planner.AgendaViewModel
import java.time.LocalDate

/**
 * Data class for combining view options and selected date
 */
internal data class CombinedViewOptionsAndSelectedDate(
    val viewOptions: AgendaViewModel.ViewState?,
    val selectedDate: LocalDate?
)
