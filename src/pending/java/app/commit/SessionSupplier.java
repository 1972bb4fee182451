/*
 * Supplier with no arguments. Each invoke returns the result of
 * ActionHost.configureSession$lambda$0 for the ActionHost held since construction.
 */
package app.commit;

import zalbevik.android.gradehelper.ActionHost;

import kotlin.jvm.functions.Function0;

public final class SessionSupplier implements Function0 {
    public final ActionHost activity;

    public SessionSupplier(ActionHost actionHost) {
        this.activity = actionHost;
    }

    @Override
    public final Object invoke() {
        return ActionHost.configureSession$lambda$0(this.activity);
    }
}
