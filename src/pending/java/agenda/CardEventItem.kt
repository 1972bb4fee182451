package agenda

import zalbevik.android.gradehelper.realm.CalendarEvent

/**
 * Same data as EventItem, drawn as a card because its type is CARD.
 */
class CardEventItem(event: CalendarEvent, isChecked: Boolean, isStarred: Boolean) :
    EventItem(event, isChecked, isStarred) {

    private val viewType: ItemType = ItemType.CARD
    override val type: ItemType
        get() = viewType
}
