/*
 * Binds a widget and state value so each cn.o_2 invocation forwards to
 * TimetableComboWidget.emptyStateEntry, with the composer cast to y0.o_2 and changed unboxed to
 * int.
 */
package app.widgets.combo;

public final class EmptyStateEntryLambda implements cn.o_2 {
    public final TimetableComboWidget widget;
    public final int state;

    @Override
    public final Object invoke(Object composer, Object changed) {
        return TimetableComboWidget.emptyStateEntry(this.widget, this.state, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public EmptyStateEntryLambda(TimetableComboWidget widget, int state) {
        this.widget = widget;
        this.state = state;
    }
}
