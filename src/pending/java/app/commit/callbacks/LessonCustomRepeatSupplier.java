/*
 * Kotlin Function0 whose invoke returns LessonCustomRepeatCommitFragment.createViewModelFactory
 * for the fragment captured at construction. Nothing is cached, so each invoke calls the method
 * again.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

import kotlin.jvm.functions.Function0;

public final class LessonCustomRepeatSupplier implements Function0 {

    public final LessonCustomRepeatCommitFragment fragment;

    public LessonCustomRepeatSupplier(LessonCustomRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return LessonCustomRepeatCommitFragment.createViewModelFactory(fragment);
    }
}
