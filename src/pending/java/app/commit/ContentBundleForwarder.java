/*
 * BundleResultListener bound to a TabletDialogFragment; each onResult passes that fragment, the
 * request key and the bundle to the static TabletDialogFragment.onDismissConfirmed and returns
 * nothing.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.TabletDialogFragment;

public final class ContentBundleForwarder implements BundleResultListener {
    public final TabletDialogFragment owner;

    public ContentBundleForwarder(TabletDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        TabletDialogFragment.onDismissConfirmed(owner, requestKey, bundle);
    }
}
