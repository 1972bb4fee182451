/*
 * Stateless cn.o_2 callback forwarding the composer and unboxed changed value to
 * TimetableComboSingletons.labelContent.
 */
package app.widgets.combo;

public final class LabelContentLambda implements cn.o_2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return TimetableComboSingletons.labelContent((y0.o_2) composer, ((Integer) changed).intValue());
    }
}
