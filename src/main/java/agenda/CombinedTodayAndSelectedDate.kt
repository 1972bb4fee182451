package agenda

import java.time.LocalDate

/**
 * Data class for combining today and selected date
 */
internal data class CombinedTodayAndSelectedDate(
    val today: LocalDate?,
    val selectedDate: LocalDate?
)
