/*
 * Captures an AccountActivity, a Function0, a Modifier and an int mode. Each two-argument call
 * forwards them to AccountViewsKt.appleSignInButtonEntry and returns its result.
 */
package settings.view;

import app.functions.BinaryFunction;
import zalbevik.android.gradehelper.settings.AccountActivity;
import kotlin.jvm.functions.Function0;
import runtime.Composer;
import ui.Modifier;

public final class SettingsBlockLambdaC implements BinaryFunction {
    public final AccountActivity activity;
    public final Function0 provider;
    public final Modifier scope;
    public final int mode;

    public SettingsBlockLambdaC(AccountActivity activity, Function0 provider, Modifier scope, int mode) {
        this.activity = activity;
        this.provider = provider;
        this.scope = scope;
        this.mode = mode;
    }

    /**
     * Here provider comes before scope, unlike AccountBlockLambda; the constructor uses the same
     * order, so arguments must be supplied that way.
     */
    public final Object invoke(Object composer, Object changed) {
        return AccountViewsKt.appleSignInButtonEntry(this.activity, this.provider, this.scope, this.mode, (Composer)composer, (Integer)changed);
    }
}
