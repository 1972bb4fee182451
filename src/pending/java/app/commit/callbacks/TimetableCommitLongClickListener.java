/*
 * Forwards long clicks to TimetableCommitFragment.onStartDateRowLongClick for the captured
 * fragment.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitLongClickListener implements View.OnLongClickListener {

    public final TimetableCommitFragment fragment;

    public TimetableCommitLongClickListener(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The returned boolean is passed straight back, and under View.OnLongClickListener a value
        // of true marks the long click as consumed.
        return TimetableCommitFragment.onStartDateRowLongClick(fragment, view);
    }
}
