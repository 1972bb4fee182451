package agenda

import java.time.LocalDate

/**
 * Date header item
 */
class DateItem(val date: LocalDate, val count: Int) : EventListItem() {
    /**
     * Fixed type tag that marks this item as a date header.
     */
    override val type = ItemType.DATE_HEADER
}

/**
 * One row of the agenda list. The adapter picks the row's view by its type.
 */
abstract class EventListItem {
    abstract val type: ItemType

    /**
     * value is the adapter's view type.
     */
    enum class ItemType(val value: Int) {
        DATE_HEADER(0),
        OVERDUE_HEADER(1),
        ITEM(2),
        CARD(3),
        LESSON(4),
        SPACER(5),
        SPACER_SMALL(6)
    }
}
