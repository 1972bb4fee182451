/*
 * Wraps a CalendarEvent as an agenda list row, copying the title, completion time, subject name
 * and color out of the event once, at construction, for the view to bind.
 */
package agenda

import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import java.time.LocalDateTime

open class EventItem(val event: CalendarEvent, isHighlighted: Boolean, showDate: Boolean) :
    EventListItem() {
    private val viewType: ItemType = ItemType.ITEM
    override val type: ItemType
        get() = viewType

    val isHighlighted: Boolean = isHighlighted
    val showDate: Boolean = showDate
    val title: String? = event.title
    /**
     * Only homework and events can be completed; an exam yields null.
     */
    val completedDate: LocalDateTime? = when (event) {
        is ClassEvent -> event.completedOn
        is ExamEvent -> event.completedOn
        is Exam -> null
    }
    /**
     * An ExamEvent falls to the else branch, so it has no subject name, though it still supplies a
     * color below from its own color field.
     */
    val subjectName: String? = when (event) {
        is ClassEvent -> event.subject?.name
        is Exam -> event.subject?.name
        else -> null
    }
    val subjectColor: Int? = when (event) {
        is ClassEvent -> event.subject?.color
        is Exam -> event.subject?.color
        is ExamEvent -> event.color
    }
}
