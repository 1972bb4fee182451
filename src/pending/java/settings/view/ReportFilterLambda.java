/*
 * Captures a DrawScope and a key String. Each one-argument call casts its argument to
 * CacheDrawScope and returns PremiumBannerViewKt.drawTextWithCacheEntry for all three.
 */
package settings.view;

import app.functions.CountCallback;
import cache.CacheDrawScope;
import graphics.DrawScope;

public final class ReportFilterLambda implements CountCallback {
    public final DrawScope source;
    public final String key;

    public ReportFilterLambda(DrawScope source, String key) {
        this.source = source;
        this.key = key;
    }

    /**
     * A non-CacheDrawScope argument throws ClassCastException.
     */
    public final Object invoke(Object cacheScope) {
        return PremiumBannerViewKt.drawTextWithCacheEntry(this.source, this.key, (CacheDrawScope)cacheScope);
    }
}
