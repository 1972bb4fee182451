package agenda

import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ExamEntity
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RealmEventItem
import java.time.LocalDateTime

/**
 * A row wrapping one calendar event; the fields below are read once at construction, so later
 * event changes are not reflected.
 */
open class EventItem(val event: CalendarEvent, isChecked: Boolean, isStarred: Boolean) :
    EventListItem() {
    /**
     * Private backing value so subclasses can report their own type.
     */
    private val viewType: ItemType = ItemType.ITEM
    override val type: ItemType
        get() = viewType

    val isChecked: Boolean = isChecked
    val isStarred: Boolean = isStarred
    val title: String? = event.title
    /**
     * Only lessons and event items carry a date-time; other events yield null.
     */
    val dateTime: LocalDateTime? = when (event) {
        is LessonOccurrence -> event.dateTime
        is RealmEventItem -> event.dateTime
        else -> null
    }
    val subjectName: String? = when (event) {
        is LessonOccurrence -> event.subject?.name
        is ExamEntity -> event.subject?.name
        else -> null
    }
    /**
     * This when has no else branch, so it must cover every CalendarEvent subtype.
     */
    val subjectColor: Int? = when (event) {
        is LessonOccurrence -> event.subject?.color
        is ExamEntity -> event.subject?.color
        is RealmEventItem -> event.subjectColor
    }
}
