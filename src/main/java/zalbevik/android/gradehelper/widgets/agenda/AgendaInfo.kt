/*
 * Holds the agenda widget's state as one of three serializable cases: loaded data, still loading,
 * or unavailable with a message.
 */
package zalbevik.android.gradehelper.widgets.agenda

import kotlinx.serialization.Serializable

@Serializable
sealed interface AgendaInfo {
    @Serializable
    data class Available(
        val currentData: AgendaData,
    ) : AgendaInfo

    @Serializable
    data object Loading : AgendaInfo

    @Serializable
    data class Unavailable(
        val message: String,
    ) : AgendaInfo
}
