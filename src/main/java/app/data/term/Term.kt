/*
 * Holds a named term with optional start and end dates.
 */
package app.data.term

import java.time.LocalDate

data class Term(
    val title: String?,
    val start: LocalDate?,
    val end: LocalDate?,
)
