/*
 * BundleResultListener bound to a FabMenuFragment; every result's request key and bundle go, with
 * that fragment, to the static FabMenuFragment.bridgeShowFabResult.
 */
package app.commit;

import android.os.Bundle;

import app.fragment.viewmodel.BundleResultListener;
import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuPressForwarder implements BundleResultListener {
    public final FabMenuFragment fragment;

    public FabMenuPressForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String requestKey, Bundle bundle) {
        FabMenuFragment.bridgeShowFabResult(fragment, requestKey, bundle);
    }
}
