/*
 * Wraps the exam commit fragment as a one-argument callback. Each invoke casts its argument to
 * ExamItem and returns what ExamCommitFragment.onItemSelected gives for the fragment and that
 * item.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

import exam.ExamItem;

public final class ExamCommitFunction implements cn.k_2 {
    public final ExamCommitFragment fragment;

    public ExamCommitFunction(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1) {
        return ExamCommitFragment.onItemSelected(fragment, (ExamItem) p1);
    }
}
