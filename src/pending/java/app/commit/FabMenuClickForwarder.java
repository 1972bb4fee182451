/*
 * Click listener that forwards the bound FabMenuFragment and the clicked view to the static
 * FabMenuFragment.bridgeAddLessonClick.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.FabMenuFragment;

public final class FabMenuClickForwarder implements View.OnClickListener {
    public final FabMenuFragment fragment;

    public FabMenuClickForwarder(FabMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FabMenuFragment.bridgeAddLessonClick(fragment, view);
    }
}
