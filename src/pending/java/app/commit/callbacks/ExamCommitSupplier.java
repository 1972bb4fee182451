/*
 * Kotlin Function0 whose invoke returns ExamCommitFragment.createViewModelFactory for the captured
 * fragment. A fresh call is made on each invoke.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment;

import kotlin.jvm.functions.Function0;

public final class ExamCommitSupplier implements Function0 {

    public final ExamCommitFragment fragment;

    public ExamCommitSupplier(ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return ExamCommitFragment.createViewModelFactory(fragment);
    }
}
