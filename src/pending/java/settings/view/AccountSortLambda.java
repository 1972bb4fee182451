/*
 * Stores a Modifier, two Lists, a Function0 and an int code. Each two-argument call forwards them
 * to AccountUserViews.showTransferable and returns its result.
 */
package settings.view;

import app.functions.BinaryFunction;
import java.util.List;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class AccountSortLambda implements BinaryFunction {
    public final Modifier scope;
    public final List items;
    public final List others;
    public final Function0 provider;
    public final int code;

    public AccountSortLambda(Modifier scope, List items, List others, Function0 provider, int code) {
        this.scope = scope;
        this.items = items;
        this.others = others;
        this.provider = provider;
        this.code = code;
    }

    /**
     * The lists are passed in order items then others, as given to the constructor. Swapping them
     * at construction swaps them in the call.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showTransferable(this.scope, this.items, this.others, this.provider, this.code, (Composer)composer, (Integer)changed);
    }
}
