/*
 * An immutable list item holding a collapsed flag and a count; every instance reports the
 * overdue-header item type, because the constructor sets it and never takes it as an argument.
 */
package agenda;

public final class HeaderItem extends EventListItem {
    private final boolean collapsed;
    private final int count;
    private final ItemType type;

    public HeaderItem(boolean collapsed, int count) {
        this.collapsed = collapsed;
        this.count = count;
        this.type = ItemType.OVERDUE_HEADER;
    }

    @Override // agenda.EventListItem
    public ItemType getType() {
        return this.type;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isCollapsed() {
        return this.collapsed;
    }
}
