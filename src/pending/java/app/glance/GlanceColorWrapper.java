/*
 * Two-argument function that stores colors, content and two ints, then on invoke passes them, with
 * the composer and changed value, to GlanceThemeKt.GlanceThemeWithColors and returns its result.
 */
package app.glance;

import app.functions.BinaryFunction;

import y0.o_2;

public final class GlanceColorWrapper implements BinaryFunction {
    public final GlanceColors colors;
    public final BinaryFunction content;
    public final int dirty;
    public final int i;

    public GlanceColorWrapper(GlanceColors colors, BinaryFunction content, int dirty, int i) {
        this.colors = colors;
        this.content = content;
        this.dirty = dirty;
        this.i = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // composer must be an o_2 and changed an Integer, or these casts throw ClassCastException.
        return GlanceThemeKt.GlanceThemeWithColors(colors, content, dirty, i, (o_2) composer, (Integer) changed);
    }
}
