/*
 * CountCallback bound to an ActionHost that casts its argument to OneShot and returns
 * ActionHost.onSyncQuery; other non-null types throw ClassCastException.
 */
package app.commit;

import app.functions.CountCallback;
import app.ui.extensions.OneShot;
import zalbevik.android.gradehelper.ActionHost;

public final class SyncManagerQueryForwarder implements CountCallback {
    public final ActionHost owner;

    public SyncManagerQueryForwarder(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        return ActionHost.onSyncQuery(owner, (OneShot) o);
    }
}
