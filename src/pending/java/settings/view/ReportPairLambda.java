/*
 * Captures a Modifier, a Function0 and an int mode. Each two-argument call forwards them to
 * PremiumBannerViewKt.premiumBannerViewEntry and returns that result.
 */
package settings.view;

import app.functions.BinaryFunction;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class ReportPairLambda implements BinaryFunction {
    public final Modifier scope;
    public final Function0 provider;
    public final int mode;

    public ReportPairLambda(Modifier scope, Function0 provider, int mode) {
        this.scope = scope;
        this.provider = provider;
        this.mode = mode;
    }

    /**
     * Casts composer to Composer and changed to Integer before the call.
     */
    public final Object invoke(Object composer, Object changed) {
        return PremiumBannerViewKt.premiumBannerViewEntry(this.scope, this.provider, this.mode, (Composer)composer, (Integer)changed);
    }
}
