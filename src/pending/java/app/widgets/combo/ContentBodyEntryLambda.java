/*
 * Adapts a two-argument cn.o_2 callback into TimetableComboWidget.contentBodyEntry, passing the
 * captured id and widget ahead of the cast composer and unboxed changed value.
 */
package app.widgets.combo;

public final class ContentBodyEntryLambda implements cn.o_2 {
    public final long id;
    public final TimetableComboWidget widget;

    @Override
    public final Object invoke(Object composer, Object changed) {
        return TimetableComboWidget.contentBodyEntry(this.id, this.widget, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public ContentBodyEntryLambda(long id, TimetableComboWidget widget) {
        this.id = id;
        this.widget = widget;
    }
}
