/*
 * Tells DiffUtil which agenda list entries are the same entry and whether a matched entry must be
 * redrawn. Both checks first reject a pair whose view types differ, then compare by item kind:
 * header state, dates, event ids, or the section item's own comparison methods.
 */
package agenda

import androidx.recyclerview.widget.DiffUtil

class EventDiffCallback : DiffUtil.ItemCallback<EventListItem>() {

    override fun areItemsTheSame(
        oldItem: EventListItem,
        newItem: EventListItem
    ): Boolean {
        // A CardEventItem and an EventItem for the same event share an event id but report CARD
        // versus ITEM, so this check keeps them as distinct entries.
        if (oldItem.type != newItem.type) {
            return false
        }
        return when {
            // Two headers always count as the same entry, so header changes show up only as
            // content changes.
            oldItem is HeaderItem && newItem is HeaderItem -> {
                true
            }

            oldItem is DateItem && newItem is DateItem -> {
                oldItem.date == newItem.date
            }

            oldItem is EventItem && newItem is EventItem -> {
                oldItem.event.id == newItem.event.id
            }

            oldItem is SectionItem && newItem is SectionItem -> {
                oldItem.isSameItem(newItem)
            }

            else -> false
        }
    }

    override fun areContentsTheSame(
        oldItem: EventListItem,
        newItem: EventListItem
    ): Boolean {
        if (oldItem.type != newItem.type) {
            return false
        }
        return when {
            oldItem is HeaderItem && newItem is HeaderItem -> {
                // The header is redrawn when its collapsed state or count changes.
                oldItem.isCollapsed == newItem.isCollapsed &&
                    oldItem.count == newItem.count
            }

            oldItem is DateItem && newItem is DateItem -> {
                // Only whether the count is positive matters here: a count going from 2 to 3
                // reports unchanged content, while 0 to 1 reports a change.
                oldItem.date == newItem.date &&
                    (oldItem.count > 0) == (newItem.count > 0)
            }

            oldItem is EventItem && newItem is EventItem -> {
                oldItem.event == newItem.event &&
                    oldItem.showDate == newItem.showDate &&
                    oldItem.isHighlighted == newItem.isHighlighted
            }

            oldItem is SectionItem && newItem is SectionItem -> {
                oldItem.hasSameContent(newItem)
            }

            else -> true
        }
    }
}
