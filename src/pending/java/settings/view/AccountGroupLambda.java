/*
 * Stores a Modifier, a flag, a List, a Function0 and a code. When called with a composer and
 * changed value, it renders through AccountUserViews.showOnHold and returns that result.
 */
package settings.view;

import app.functions.BinaryFunction;
import java.util.List;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class AccountGroupLambda implements BinaryFunction {
    public final Modifier scope;
    public final boolean flag;
    public final List items;
    public final Function0 provider;
    public final int code;

    public AccountGroupLambda(Modifier scope, boolean flag, List items, Function0 provider, int code) {
        this.scope = scope;
        this.flag = flag;
        this.items = items;
        this.provider = provider;
        this.code = code;
    }

    /**
     * Field shapes match AccountFilterLambda and AccountSummaryLambda; only the target method
     * differs. The composer must be a Composer and changed an Integer.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showOnHold(this.scope, this.flag, this.items, this.provider, this.code, (Composer)composer, (Integer)changed);
    }
}
