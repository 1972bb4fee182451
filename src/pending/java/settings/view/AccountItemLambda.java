/*
 * Captures an AccountActivity, a SignInState and an int code. Each two-argument call forwards them
 * to AccountSignInViewsKt.SinglePaneSignInViewPublic and returns that result.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import runtime.Composer;
import signin.SignInState;

public final class AccountItemLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final SignInState item;
    public final int code;

    public AccountItemLambda(AccountActivity activity, SignInState item, int code) {
        this.activity = activity;
        this.item = item;
        this.code = code;
    }

    /**
     * The item is whatever SignInState was given at construction. A fresh instance is needed to
     * render a different state.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountSignInViewsKt.SinglePaneSignInViewPublic(this.activity, this.item, this.code, (Composer)composer, (Integer)changed);
    }
}
