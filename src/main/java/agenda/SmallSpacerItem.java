/*
 * Marks a list entry as a small spacer by reporting the SPACER_SMALL item type.
 */
package agenda;

public final class SmallSpacerItem extends EventListItem {
    private final EventListItem.ItemType kind = EventListItem.ItemType.SPACER_SMALL;

    @Override
    public ItemType getType() {
        return kind;
    }
}
