package agenda

import java.time.LocalDate

/**
 * Date header item
 */
class DateItem(val date: LocalDate, val position: Int) : EventListItem() {
    /**
     * Fixed type tag that marks this item as a date header.
     */
    override val type = ItemType.DATE_HEADER
}
