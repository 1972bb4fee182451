/*
 * Three serializable widget states (loading, unavailable with a message, or available with week
 * data) that callers must handle exhaustively.
 */
package zalbevik.android.gradehelper.widgets.agenda

import kotlinx.serialization.Serializable

@Serializable
sealed interface AgendaWeekInfo {
    @Serializable
    data object Loading : AgendaWeekInfo

    @Serializable
    data class Unavailable(
        val message: String,
    ) : AgendaWeekInfo

    @Serializable
    data class Available(
        val currentData: AgendaWeekData,
    ) : AgendaWeekInfo
}
