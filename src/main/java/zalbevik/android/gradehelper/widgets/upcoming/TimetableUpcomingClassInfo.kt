/*
 * Models the upcoming-class widget state as one of three serializable cases: data present, an
 * unavailable message, or loading.
 */
package zalbevik.android.gradehelper.widgets.upcoming

import kotlinx.serialization.Serializable

@Serializable
sealed interface TimetableUpcomingClassInfo {
    @Serializable
    data class Available(
        val currentData: TimetableUpcomingClassData,
    ) : TimetableUpcomingClassInfo

    @Serializable
    data class Unavailable(val message: String) : TimetableUpcomingClassInfo

    @Serializable
    data object Loading : TimetableUpcomingClassInfo
}
