/*
 * Turns a click on a view into a call to the static CommitActivity.onCommitClick. It passes the
 * held activity, the visible flag fixed when the listener was built, and the clicked view.
 */
package app.commit;

import android.view.View;

import zalbevik.android.gradehelper.CommitActivity;

public final class CommitClickListener implements View.OnClickListener {
    public final CommitActivity activity;
    /**
     * This value is fixed for the listener's lifetime, so every click passes the same flag.
     */
    public final boolean visible;

    public CommitClickListener(CommitActivity commitActivity, boolean z) {
        this.activity = commitActivity;
        this.visible = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CommitActivity.onCommitClick(this.activity, this.visible, view);
    }
}
