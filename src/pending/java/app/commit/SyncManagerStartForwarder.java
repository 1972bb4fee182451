/*
 * Casts the CountCallback argument to OneShot and returns ActionHost.onSyncStart for the bound
 * owner; a non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;
import zalbevik.android.gradehelper.ActionHost;

public final class SyncManagerStartForwarder implements CountCallback {
    public final ActionHost owner;

    public SyncManagerStartForwarder(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return ActionHost.onSyncStart(owner, (OneShot) o);
    }
}
