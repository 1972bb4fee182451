/*
 * Wraps a Function0. Each no-argument call hands it to TimetableViewsKt.invokeCallback and returns
 * what that returns.
 */
package settings.view;

import kotlin.jvm.functions.Function0;

public final class TimetableFlagThunk implements Function0 {
    public final Function0 provider;

    public TimetableFlagThunk(Function0 provider) {
        this.provider = provider;
    }

    public final Object invoke() {
        return TimetableViewsKt.invokeCallback(this.provider);
    }
}
