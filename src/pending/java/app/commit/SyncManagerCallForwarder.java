/*
 * Casts the CountCallback argument to OneShot and returns ActionHost.onSyncCall for the bound
 * owner; a non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;
import zalbevik.android.gradehelper.ActionHost;

public final class SyncManagerCallForwarder implements CountCallback {
    public final ActionHost owner;

    public SyncManagerCallForwarder(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return ActionHost.onSyncCall(owner, (OneShot) o);
    }
}
