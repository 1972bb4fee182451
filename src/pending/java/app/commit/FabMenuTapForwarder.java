/*
 * BundleResultListener for one FabMenuFragment that hands the fragment, request key and bundle of
 * each result to the static FabMenuFragment.bridgeOpenFabResult.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuTapForwarder implements BundleResultListener {
    public final FabMenuFragment fragment;

    public FabMenuTapForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        FabMenuFragment.bridgeOpenFabResult(fragment, requestKey, bundle);
    }
}
