/*
 * Stores a Modifier, a flag, a List, a Function0 and a code. When called with a composer and
 * changed value, it renders through AccountUserViews.showGracePeriod and returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import java.util.List;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class AccountSummaryLambda implements BinaryFunction {
    public final Modifier scope;
    public final boolean flag;
    public final List items;
    public final Function0 provider;
    public final int code;

    public AccountSummaryLambda(Modifier scope, boolean flag, List items, Function0 provider, int code) {
        this.scope = scope;
        this.flag = flag;
        this.items = items;
        this.provider = provider;
        this.code = code;
    }

    /**
     * Field layout matches AccountFilterLambda and AccountGroupLambda; only the target differs.
     * Wrong argument types throw ClassCastException.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showGracePeriod(this.scope, this.flag, this.items, this.provider, this.code, (Composer)composer, (Integer)changed);
    }
}
