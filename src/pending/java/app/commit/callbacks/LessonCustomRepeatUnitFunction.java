/*
 * Passes each value reaching this CountCallback, cast to ExamItem, to
 * LessonCustomRepeatCommitFragment.bindRepeatPattern together with the stored fragment. The
 * handler's result is returned unchanged.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonCustomRepeatCommitFragment;

import model.ExamItem;

public final class LessonCustomRepeatUnitFunction implements app.functions.CountCallback {

    public final LessonCustomRepeatCommitFragment fragment;

    public LessonCustomRepeatUnitFunction(LessonCustomRepeatCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // An argument of any other type throws ClassCastException here.
        return LessonCustomRepeatCommitFragment.bindRepeatPattern(fragment, (ExamItem) param1);
    }
}
