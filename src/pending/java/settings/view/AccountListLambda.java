/*
 * Holds an AccountActivity, a Modifier and a code. Each two-argument call renders through
 * AccountUserViews.showInvoiceSection and returns its result.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import runtime.Composer;
import ui.Modifier;

public final class AccountListLambda implements BinaryFunction {
    public final AccountActivity activity;
    public final Modifier scope;
    public final int code;

    public AccountListLambda(AccountActivity activity, Modifier scope, int code) {
        this.activity = activity;
        this.scope = scope;
        this.code = code;
    }

    /**
     * This has the same shape as AccountKeyLambda, but it targets showInvoiceSection instead of
     * showPurchasesSync.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountUserViews.showInvoiceSection(this.activity, this.scope, this.code, (Composer)composer, (Integer)changed);
    }
}
