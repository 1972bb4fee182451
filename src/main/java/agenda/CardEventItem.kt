/*
 * An event row that reports the CARD view type instead of the ITEM type inherited from EventItem.
 */
package agenda

import zalbevik.android.gradehelper.realm.CalendarEvent

class CardEventItem(event: CalendarEvent, isHighlighted: Boolean, showDate: Boolean) :
    EventItem(event, isHighlighted, showDate) {

    private val viewType: ItemType = ItemType.CARD
    override val type: ItemType
        get() = viewType
}
