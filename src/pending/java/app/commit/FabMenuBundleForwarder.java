/*
 * BundleResultListener for one FabMenuFragment; each onResult passes that fragment, the request
 * key and the bundle to the static FabMenuFragment.bridgeToggleResult, returning nothing.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuBundleForwarder implements BundleResultListener {
    public final FabMenuFragment fragment;

    public FabMenuBundleForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        FabMenuFragment.bridgeToggleResult(fragment, requestKey, bundle);
    }
}
