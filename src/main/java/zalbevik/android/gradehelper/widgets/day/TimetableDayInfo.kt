/*
 * Models the widget's day state as loading, unavailable with a message, or available with data,
 * all JSON-serializable for storage.
 */
package zalbevik.android.gradehelper.widgets.day

import kotlinx.serialization.Serializable

@Serializable
sealed interface TimetableDayInfo {

    @Serializable
    data object Loading : TimetableDayInfo

    @Serializable
    data class Unavailable(val message: String) : TimetableDayInfo

    @Serializable
    data class Available(val currentData: TimetableDayData) : TimetableDayInfo

    companion object
}
