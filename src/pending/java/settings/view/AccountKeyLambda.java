/*
 * Holds an AccountActivity, a Modifier and an int code. Each two-argument call passes them, plus
 * the cast composer and changed values, to AccountUserViews.showPurchasesSync and returns its
 * result.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import runtime.Composer;
import ui.Modifier;

public final class AccountKeyLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final Modifier scope;
    public final int code;

    public AccountKeyLambda(AccountActivity activity, Modifier scope, int code) {
        this.activity = activity;
        this.scope = scope;
        this.code = code;
    }

    /**
     * A wrong runtime type for either argument raises ClassCastException at the cast.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showPurchasesSync(this.activity, this.scope, this.code, (Composer)composer, (Integer)changed);
    }
}
