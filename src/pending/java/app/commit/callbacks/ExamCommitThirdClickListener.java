/*
 * Converts clicks into calls to ExamCommitFragment.onThirdClick for the stored fragment, passing
 * along the view that was clicked.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamCommitThirdClickListener implements View.OnClickListener {

    public final ExamCommitFragment fragment;

    public ExamCommitThirdClickListener(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onThirdClick(fragment, view);
    }
}
