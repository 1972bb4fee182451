/*
 * Captures a DrawScope and a key String. Each one-argument call casts its argument to DrawBounds
 * and returns PremiumBannerViewKt.drawCenteredTextEntry for all three.
 */
package settings.view;

import app.functions.CountCallback;
import drawing.DrawBounds;
import graphics.DrawScope;

public final class TimetableSelectLambda implements CountCallback {
    public final DrawScope source;
    public final String key;

    public TimetableSelectLambda(DrawScope source, String key) {
        this.source = source;
        this.key = key;
    }

    public final Object invoke(Object bounds) {
        return PremiumBannerViewKt.drawCenteredTextEntry(this.source, this.key, (DrawBounds)bounds);
    }
}
