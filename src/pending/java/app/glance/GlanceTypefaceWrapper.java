/*
 * Two-argument function that captures every text and style argument for one text element and, on
 * invoke, passes them with the composer and changed value to GlanceKt.GlanceText. Fields are set
 * once in the constructor and never changed.
 */
package app.glance;

import android.graphics.Typeface;

import app.functions.BinaryFunction;

import g5.j0_2;
import u5.a_2;
import y0.o_2;

public final class GlanceTypefaceWrapper implements BinaryFunction {
    public final j0_2 widgetSpec;
    public final String text;
    public final a_2 color;
    public final a_2 backgroundColor;
    public final int fontSize;
    public final Typeface fontFamily;
    public final Integer fontWeight;
    public final int align;
    public final boolean wrapLine;
    public final int modifier;
    public final int maxLines;

    /**
     * Stores each argument as given, with no checks or defaults.
     */
    public GlanceTypefaceWrapper(j0_2 widgetSpec, String text, a_2 color, a_2 backgroundColor, int fontSize, Typeface fontFamily, Integer fontWeight, int align, boolean wrapLine, int modifier, int maxLines) {
        this.widgetSpec = widgetSpec;
        this.text = text;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.fontWeight = fontWeight;
        this.align = align;
        this.wrapLine = wrapLine;
        this.modifier = modifier;
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Order must match GlanceText's parameters exactly: the two a_2 colors and the five ints
        // sit side by side, so a swap would still compile but change the output.
        return GlanceKt.GlanceText(widgetSpec, text, color, backgroundColor, fontSize, fontFamily, fontWeight, align, wrapLine, modifier, maxLines, (o_2) composer, (Integer) changed);
    }
}
