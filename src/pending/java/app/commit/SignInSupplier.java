/*
 * Supplier with no arguments. Each invoke returns the result of
 * ActionHost.signInAnonymously$lambda$2 for the ActionHost held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.ActionHost;

import kotlin.jvm.functions.Function0;

public final class SignInSupplier implements Function0 {
    public final ActionHost activity;

    public SignInSupplier(ActionHost actionHost) {
        this.activity = actionHost;
    }

    @Override
    public final Object invoke() {
        return ActionHost.signInAnonymously$lambda$2(this.activity);
    }
}
