/*
 * Click listener that forwards the FabMenuFragment captured at construction and the clicked view
 * to FabMenuFragment.bridgeOpenFabMenu.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuTouchForwarder implements View.OnClickListener {
    public final FabMenuFragment fragment;

    public FabMenuTouchForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FabMenuFragment.bridgeOpenFabMenu(fragment, view);
    }
}
