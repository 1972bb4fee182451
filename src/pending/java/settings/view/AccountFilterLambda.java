/*
 * Stores a Modifier, a boolean flag, a List, a Function0 and an int code. When called with a
 * composer and a changed value, it hands them all to AccountUserViews.showPaused and returns the
 * result.
 */
package settings.view;

import app.functions.BinaryFunction;
import java.util.List;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class AccountFilterLambda implements BinaryFunction {
    public final Modifier scope;
    public final boolean flag;
    public final List items;
    public final Function0 provider;
    public final int code;

    public AccountFilterLambda(Modifier scope, boolean flag, List items, Function0 provider, int code) {
        this.scope = scope;
        this.flag = flag;
        this.items = items;
        this.provider = provider;
        this.code = code;
    }

    /**
     * The same list reference passed to the constructor is used on every call, so later changes to
     * that list show up here. Casts throw ClassCastException on wrong argument types.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showPaused(this.scope, this.flag, this.items, this.provider, this.code, (Composer)composer, (Integer)changed);
    }
}
