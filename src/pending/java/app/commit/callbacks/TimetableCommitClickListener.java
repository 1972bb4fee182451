/*
 * Turns each click into a call to TimetableCommitFragment.onClearNameClick, passing the fragment
 * stored at construction and the clicked view.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitClickListener implements View.OnClickListener {

    public final TimetableCommitFragment fragment;

    public TimetableCommitClickListener(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TimetableCommitFragment.onClearNameClick(fragment, view);
    }
}
