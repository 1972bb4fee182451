/*
 * Binds an AccountActivity and an int code so a later two-argument call renders
 * AccountSignInViewsKt.TwoPaneSignInViewPublic with them. Both values are fixed at construction.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import runtime.Composer;

public final class AccountAltPairLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final int code;

    public AccountAltPairLambda(AccountActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    /**
     * The composer and changed arguments are cast to Composer and Integer, so any other runtime
     * type throws ClassCastException.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountSignInViewsKt.TwoPaneSignInViewPublic(this.activity, this.code, (Composer)composer, (Integer)changed);
    }
}
