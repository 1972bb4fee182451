/*
 * Marks a list entry as a full-size spacer by reporting the SPACER item type.
 */
package agenda;

public final class SpacerItem extends EventListItem {
    private final EventListItem.ItemType kind = EventListItem.ItemType.SPACER;

    @Override
    public ItemType getType() {
        return kind;
    }
}
