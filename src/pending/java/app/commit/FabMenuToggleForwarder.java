/*
 * Click listener that passes the bound FabMenuFragment and the clicked view to the static
 * FabMenuFragment.bridgeAddEntityClick on each click.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuToggleForwarder implements View.OnClickListener {
    public final FabMenuFragment fragment;

    public FabMenuToggleForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FabMenuFragment.bridgeAddEntityClick(fragment, view);
    }
}
