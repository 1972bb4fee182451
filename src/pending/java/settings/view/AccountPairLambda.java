/*
 * Binds an AccountActivity and a code. Each two-argument call renders
 * AccountSignInViewsKt.SignInViewPublic with them and returns the result.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import runtime.Composer;

public final class AccountPairLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final int code;

    public AccountPairLambda(AccountActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    /**
     * Same shape as AccountAltPairLambda, but this calls SignInViewPublic rather than the two-pane
     * variant.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountSignInViewsKt.SignInViewPublic(this.activity, this.code, (Composer)composer, (Integer)changed);
    }
}
