/*
 * Click listener that hands the bound FabMenuFragment and the clicked view to the static
 * FabMenuFragment.onLinkSubjectClick on each click.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuAddForwarder implements View.OnClickListener {
    public final FabMenuFragment fragment;

    public FabMenuAddForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FabMenuFragment.onLinkSubjectClick(fragment, view);
    }
}
