/*
 * Turns a Lesson2 into a LESSON row for the agenda list, fixing its name, color and subtitle when
 * it is constructed. isSameItem matches rows by lesson id, while hasSameContent compares the three
 * shown values. A row with the same id but a renamed subject therefore counts as the same item
 * with changed content.
 */
package agenda

import android.content.Context
import android.graphics.Color
import app.holiday.Lesson2 as Lesson
import model.formatSubtitle

class SectionItem constructor(
    ctx: Context,
    private val lesson: Lesson,
    val isSingle: Boolean,
    val isFirst: Boolean,
    val isLast : Boolean
) : EventListItem() {

    override val type = ItemType.LESSON
    private val subject = lesson.lesson.subject

    /**
     * The name falls back from the subject to the lesson title, then to empty. The color falls
     * back from the subject to the lesson color, then to gray.
     */
    val name = subject?.name ?: lesson.lesson.title ?: ""
    val color = subject?.color ?: lesson.lesson.color ?: Color.GRAY
    val subtitle = lesson.formatSubtitle(ctx, flagLowerCase = true)

    fun itemType(): ItemType {
        return type
    }

    fun hasSameContent(item: SectionItem): Boolean {
        return item.name == name
                && item.color == color
                && item.subtitle == subtitle
    }

    fun isSameItem(item: SectionItem): Boolean {
        return item.lesson.lesson.id == lesson.lesson.id
    }
}
