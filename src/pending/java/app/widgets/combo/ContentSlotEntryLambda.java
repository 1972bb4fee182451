/*
 * Binds a widget and slot number so a cn.o_2 call with composer and changed arguments reaches
 * TimetableComboWidget.contentSlotEntry; changed must be a non-null Integer.
 */
package app.widgets.combo;

public final class ContentSlotEntryLambda implements cn.o_2 {
    public final TimetableComboWidget widget;
    public final int slot;

    @Override
    public final Object invoke(Object composer, Object changed) {
        return TimetableComboWidget.contentSlotEntry(this.widget, this.slot, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public ContentSlotEntryLambda(TimetableComboWidget widget, int slot) {
        this.widget = widget;
        this.slot = slot;
    }
}
