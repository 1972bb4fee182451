/*
 * Two-argument function that stores a widget spec, colors, an inner function and two ints, then on
 * invoke forwards them with the composer and changed value to GlanceKt.AppWidgetBox and returns
 * its result.
 */
package app.glance;

import app.functions.BinaryFunction;

import g5.j0_2;
import p5.a_2;
import y0.o_2;

public final class GlanceComposableWrapper implements BinaryFunction {
    public final j0_2 widgetSpec;
    public final a_2 colors;
    public final BinaryFunction composable;
    public final int dirty;
    public final int i;

    public GlanceComposableWrapper(j0_2 widgetSpec, a_2 colors, BinaryFunction composable, int dirty, int i) {
        this.widgetSpec = widgetSpec;
        this.colors = colors;
        this.composable = composable;
        this.dirty = dirty;
        this.i = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Arguments go out in the order they were stored; composer must be an o_2 and changed an
        // Integer, or the casts throw ClassCastException.
        return GlanceKt.AppWidgetBox(widgetSpec, colors, composable, dirty, i, (o_2) composer, (Integer) changed);
    }
}
