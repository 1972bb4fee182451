/*
 * No-argument function that returns GlanceThemeKt.currentColorScheme() on each invoke.
 */
package app.glance;

import kotlin.jvm.functions.Function0;

public final class GlanceThemeSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return GlanceThemeKt.currentColorScheme();
    }
}
