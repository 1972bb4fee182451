package zalbevik.android.gradehelper.widgets.agenda

import zalbevik.android.gradehelper.realm.CalendarEvent
import kotlinx.serialization.Serializable

@Serializable
data class AgendaData(
    /**
     * Key: date
     * Value: List of events
     */
    val eventsByDate: Map<String, List<CalendarEvent>>
)
