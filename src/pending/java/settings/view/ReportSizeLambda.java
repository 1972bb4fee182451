/*
 * Captures a Function0 and an int code. Each two-argument call forwards them to
 * PremiumBannerViewKt.tryFreeButtonEntry and returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import kotlin.jvm.functions.Function0;
import runtime.Composer;

public final class ReportSizeLambda implements BinaryFunction {
    public final Function0 provider;
    public final int code;

    public ReportSizeLambda(Function0 provider, int code) {
        this.provider = provider;
        this.code = code;
    }

    /**
     * Wrong argument types throw ClassCastException at the casts.
     */
    public final Object invoke(Object composer, Object changed) {
        return PremiumBannerViewKt.tryFreeButtonEntry(this.provider, this.code, (Composer)composer, (Integer)changed);
    }
}
