/*
 * Click listener carrying a TabletDialogFragment and an enabled flag; each click calls
 * TabletDialogFragment.onCommitClicked with both plus the view, so the flag is frozen when the
 * listener is built.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.TabletDialogFragment;

public final class ContentToggleClickForwarder implements View.OnClickListener {
    public final TabletDialogFragment fragment;
    public final boolean enabled;

    public ContentToggleClickForwarder(TabletDialogFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        TabletDialogFragment.onCommitClicked(fragment, enabled, view);
    }
}
