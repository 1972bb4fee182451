/*
 * Holds one widget and, when invoked as a cn.o_2 with composer and changed arguments, calls
 * TimetableComboWidget.provideGlanceSlot with them.
 */
package app.widgets.combo;

public final class ProvideGlanceSlotLambda implements cn.o_2 {
    public final TimetableComboWidget widget;

    @Override
    public final Object invoke(Object composer, Object changed) {
        return TimetableComboWidget.provideGlanceSlot(this.widget, (y0.o_2) composer, ((Integer) changed).intValue());
    }

    public ProvideGlanceSlotLambda(TimetableComboWidget widget) {
        this.widget = widget;
    }
}
