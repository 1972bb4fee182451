/*
 * Stateless one-argument callback that casts its argument to g_2 and returns
 * PremiumBannerViewKt.graphicsLayerEntry for it.
 */
package settings.view;

import androidx.compose.ui.graphics.g_2;
import app.functions.CountCallback;

public final class ThemeColorLambda implements CountCallback {
    public ThemeColorLambda() {
    }

    public final Object invoke(Object layerScope) {
        return PremiumBannerViewKt.graphicsLayerEntry((g_2)layerScope);
    }
}
