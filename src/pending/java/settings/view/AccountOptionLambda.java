/*
 * Captures an AccountActivity and an int code. Each two-argument call forwards them with the cast
 * composer and changed values to AccountUserViews.showUserView.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import runtime.Composer;

public final class AccountOptionLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final int code;

    public AccountOptionLambda(AccountActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showUserView(this.activity, this.code, (Composer)composer, (Integer)changed);
    }
}
