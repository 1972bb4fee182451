/*
 * Forwards bundle results to TabletDialogFragment.onDismissRequested, supplying the fragment
 * captured at construction ahead of the request key and bundle it receives.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.TabletDialogFragment;

public final class ContentEventForwarder implements BundleResultListener {
    public final TabletDialogFragment owner;

    public ContentEventForwarder(TabletDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        TabletDialogFragment.onDismissRequested(owner, requestKey, bundle);
    }
}
