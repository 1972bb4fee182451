/*
 * Two-argument function that stores a widget spec, a three-argument content function and four
 * ints, then on invoke forwards them with the composer and changed value to
 * GlanceKt.AppWidgetColumn and returns its result.
 */
package app.glance;

import app.functions.BinaryFunction;
import app.functions.TernaryFunction;

import g5.j0_2;
import y0.o_2;

public final class GlanceTextWrapper implements BinaryFunction {
    public final j0_2 widgetSpec;
    public final int dirty;
    public final int i;
    public final TernaryFunction content;
    public final int inline;
    public final int changed1;

    public GlanceTextWrapper(j0_2 widgetSpec, int dirty, int i, TernaryFunction content, int inline, int changed1) {
        this.widgetSpec = widgetSpec;
        this.dirty = dirty;
        this.i = i;
        this.content = content;
        this.inline = inline;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The four ints share one type, so a swap in this order would still compile; keep it
        // matched to AppWidgetColumn's parameters.
        return GlanceKt.AppWidgetColumn(widgetSpec, dirty, i, content, inline, changed1, (o_2) composer, (Integer) changed);
    }
}
