/*
 * Stateless cn.o_2 callback forwarding the composer and unboxed changed value to
 * TimetableComboSingletons.iconContent.
 */
package app.widgets.combo;

public final class IconContentLambda implements cn.o_2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        return TimetableComboSingletons.iconContent((y0.o_2) composer, ((Integer) changed).intValue());
    }
}
