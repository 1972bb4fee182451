/*
 * BundleResultListener tied to a FabMenuFragment; each onResult call passes that fragment, the
 * request key and the bundle to the static FabMenuFragment.bridgeNavigationResult.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuSnackForwarder implements BundleResultListener {
    public final FabMenuFragment fragment;

    public FabMenuSnackForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        FabMenuFragment.bridgeNavigationResult(fragment, requestKey, bundle);
    }
}
