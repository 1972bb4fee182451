/*
 * Click listener that hands the bound TabletDialogFragment and the clicked view to
 * TabletDialogFragment.onCloseClicked; the fragment stays reachable while the listener is
 * attached.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.TabletDialogFragment;

public final class ContentClickForwarder implements View.OnClickListener {
    public final TabletDialogFragment fragment;

    public ContentClickForwarder(TabletDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TabletDialogFragment.onCloseClicked(fragment, view);
    }
}
