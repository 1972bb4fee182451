/*
 * Holds one content function and, when invoked, forwards it with the composer and changed value to
 * GlanceThemeKt.GlanceThemeDefault.
 */
package app.glance;

import app.functions.BinaryFunction;

import y0.o_2;

public final class GlanceThemeWrapper implements BinaryFunction {
    public final BinaryFunction content;

    public GlanceThemeWrapper(BinaryFunction content) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return GlanceThemeKt.GlanceThemeDefault(content, (o_2) composer, (Integer) changed);
    }
}
