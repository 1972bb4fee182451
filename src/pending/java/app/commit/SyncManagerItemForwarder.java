/*
 * CountCallback that casts its argument to OneShot and returns ActionHost.onSyncItem for the
 * owner; any other non-null type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;
import zalbevik.android.gradehelper.ActionHost;

public final class SyncManagerItemForwarder implements CountCallback {
    public final ActionHost owner;

    public SyncManagerItemForwarder(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return ActionHost.onSyncItem(owner, (OneShot) o);
    }
}
