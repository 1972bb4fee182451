/*
 * BundleResultListener tied to a TabletDialogFragment; each onResult call hands that fragment, the
 * request key and the bundle to the static TabletDialogFragment.onHideCommitButtonRequested.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.TabletDialogFragment;

public final class ContentStateForwarder implements BundleResultListener {
    public final TabletDialogFragment owner;

    public ContentStateForwarder(TabletDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        TabletDialogFragment.onHideCommitButtonRequested(owner, requestKey, bundle);
    }
}
