/*
 * Forwards bundle results for one FabMenuFragment to FabMenuFragment.bridgeHideFabResult,
 * supplying the fragment first, then the request key and bundle received.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuResultForwarder implements BundleResultListener {
    public final FabMenuFragment fragment;

    public FabMenuResultForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        FabMenuFragment.bridgeHideFabResult(fragment, requestKey, bundle);
    }
}
