/*
 * BundleResultListener for one TabletDialogFragment: every result's request key and bundle are
 * passed, together with that fragment, to the static
 * TabletDialogFragment.onShowCommitButtonRequested.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.TabletDialogFragment;

public final class ContentDataForwarder implements BundleResultListener {
    public final TabletDialogFragment owner;

    public ContentDataForwarder(TabletDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        TabletDialogFragment.onShowCommitButtonRequested(owner, requestKey, bundle);
    }
}
