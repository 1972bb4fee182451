/*
 * Click listener that passes the FabMenuFragment bound at construction and the clicked view to the
 * static FabMenuFragment.onLinkTermClick.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuActionForwarder implements View.OnClickListener {
    public final FabMenuFragment fragment;

    public FabMenuActionForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FabMenuFragment.onLinkTermClick(fragment, view);
    }
}
