/*
 * Holds a Modifier, a flag, a List and an int code with no callback. Each two-argument call
 * forwards them to AccountUserViews.showRestore and returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import java.util.List;
import runtime.Composer;
import ui.Modifier;

public final class AccountListFlagLambda implements BinaryFunction {
    public final Modifier scope;
    public final boolean flag;
    public final List items;
    public final int code;

    public AccountListFlagLambda(Modifier scope, boolean flag, List items, int code) {
        this.scope = scope;
        this.flag = flag;
        this.items = items;
        this.code = code;
    }

    /**
     * Unlike the paused, on-hold and grace-period wrappers, no Function0 is passed here. The
     * composer and changed arguments are cast first.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showRestore(this.scope, this.flag, this.items, this.code, (Composer)composer, (Integer)changed);
    }
}
