/*
 * Singleton whose getColors reads a GlanceColors value from the composer through the key returned
 * by GlanceThemeKt.getLocalGlanceTheme.
 */
package app.glance;

import y0.o_2;
import y0.y_2;

public final class GlanceTheme {
    public static final GlanceTheme INSTANCE = new GlanceTheme();

    private GlanceTheme() {}

    public final GlanceColors getColors(o_2 composer, int changed) {
        // Both y_2 calls run only when y_2.L() is true, one before the lookup and one after it.
        if (y_2.L()) {
            y_2.U(769923365, changed, -1, "example.android.gradehelper.widgets.GlanceTheme.<get-colors> (GlanceTheme.kt:21)");
        }
        GlanceColors result = (GlanceColors) composer.h(GlanceThemeKt.getLocalGlanceTheme());
        if (y_2.L()) {
            y_2.T();
        }
        return result;
    }
}
