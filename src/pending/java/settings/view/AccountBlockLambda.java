/*
 * Captures an AccountActivity, a Modifier, a Function0 and an int mode. On each two-argument call
 * it forwards all four to AccountViewsKt.signOutButtonEntry together with the cast composer and
 * changed values, and returns that result.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class AccountBlockLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final Modifier scope;
    public final Function0 provider;
    public final int mode;

    public AccountBlockLambda(AccountActivity activity, Modifier scope, Function0 provider, int mode) {
        this.activity = activity;
        this.scope = scope;
        this.provider = provider;
        this.mode = mode;
    }

    /**
     * The order here is activity, scope, provider, mode. The sign-in button wrappers pass provider
     * before scope instead.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountViewsKt.signOutButtonEntry(this.activity, this.scope, this.provider, this.mode, (Composer)composer, (Integer)changed);
    }
}
