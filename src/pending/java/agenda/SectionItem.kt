package agenda

import android.content.Context
import android.graphics.Color
import app.holiday.Lesson

/**
 * A lesson shown as an agenda list item of type LESSON.
 */
class SectionItem constructor(
    ctx: Context,
    private val lesson: Lesson,
    val flagStart: Boolean,
    val flagEnd: Boolean,
    val flagHighlight : Boolean
) : EventListItem() {

    private val type = ItemType.LESSON
    private val subject = lesson.detail.subject

    /**
     * Uses the subject's name, then the detail's name, then an empty string.
     */
    val name = subject?.name ?: lesson.detail.subjectName ?: ""
    val color = subject?.color ?: lesson.detail.color ?: Color.GRAY
    val subtitle = lesson.formatSubtitle(ctx, flagLowerCase = true)

    override fun itemType(): ItemType {
        return type
    }

    /**
     * Compares only the shown fields. isSameItem matches by lesson id.
     */
    fun hasSameContent(item: SectionItem): Boolean {
        return item.name == name
                && item.color == color
                && item.subtitle == subtitle
    }

    fun isSameItem(item: SectionItem): Boolean {
        return item.lesson.id == lesson.id
    }
}
