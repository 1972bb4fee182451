/*
 * Captures an AccountActivity, a Function0, a Modifier and an int mode. Each two-argument call
 * forwards them to AccountViewsKt.googleSignInButtonEntry and returns its result.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class SettingsBlockLambdaD implements BinaryFunction {
    public final AccountActivity activity;
    public final Function0 provider;
    public final Modifier scope;
    public final int mode;

    public SettingsBlockLambdaD(AccountActivity activity, Function0 provider, Modifier scope, int mode) {
        this.activity = activity;
        this.provider = provider;
        this.scope = scope;
        this.mode = mode;
    }

    /**
     * Same field order as SettingsBlockLambdaC, provider before scope; only the target method
     * differs.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountViewsKt.googleSignInButtonEntry(this.activity, this.provider, this.scope, this.mode, (Composer)composer, (Integer)changed);
    }
}
