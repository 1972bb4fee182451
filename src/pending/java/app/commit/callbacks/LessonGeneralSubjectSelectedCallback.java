/*
 * CountCallback bound to one LessonGeneralCommitFragment that returns whatever
 * LessonGeneralCommitFragment.onLessonTimeSelected yields for the selection.
 */
package app.commit.callbacks;

import app.functions.CountCallback;
import app.planner.LessonTimeFormatter;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;

public final class LessonGeneralSubjectSelectedCallback implements CountCallback {
    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralSubjectSelectedCallback(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to LessonTimeFormatter, so a value of any other type throws
        // ClassCastException.
        return LessonGeneralCommitFragment.onLessonTimeSelected(this.fragment, (LessonTimeFormatter) obj);
    }
}
