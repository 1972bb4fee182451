/*
 * Click listener holding one ExamCommitFragment. Each click passes that fragment and the clicked
 * view to the static ExamCommitFragment.onDeleteClick.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

public final class ExamCommitClickListenerB implements View.OnClickListener {
    public final ExamCommitFragment fragment;

    public ExamCommitClickListenerB(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ExamCommitFragment.onDeleteClick(this.fragment, view);
    }
}
