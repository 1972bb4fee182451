/*
 * Click listener holding one ExamCommitFragment. Each click passes that fragment and the clicked
 * view to the static ExamCommitFragment.onDismissClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamCommitDismissClickListener implements View.OnClickListener {
    public final ExamCommitFragment fragment;

    public ExamCommitDismissClickListener(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onDismissClick(this.fragment, view);
    }
}
