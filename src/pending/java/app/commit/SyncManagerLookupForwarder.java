/*
 * Casts the incoming object to OneShot and returns ActionHost.onSyncLookup for the bound owner; a
 * non-null value of another type throws ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;
import zalbevik.android.gradehelper.ActionHost;

public final class SyncManagerLookupForwarder implements CountCallback {
    public final ActionHost owner;

    public SyncManagerLookupForwarder(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return ActionHost.onSyncLookup(owner, (OneShot) o);
    }
}
