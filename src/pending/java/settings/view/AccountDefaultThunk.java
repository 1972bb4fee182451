/*
 * Stateless no-argument callback that returns whatever AccountUserViews.invokeNoOp returns.
 */
package settings.view;

import kotlin.jvm.functions.Function0;

public final class AccountDefaultThunk implements Function0 {
    public AccountDefaultThunk() {
    }

    public final Object invoke() {
        return AccountUserViews.invokeNoOp();
    }
}
