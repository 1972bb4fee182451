/*
 * CountCallback bound to one LessonGeneralCommitFragment that returns whatever
 * LessonGeneralCommitFragment.onSubjectPicked yields for the picked value.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.LessonGeneralCommitFragment;
import zalbevik.android.gradehelper.realm.Subject;

import app.functions.CountCallback;

public final class LessonGeneralSubjectCallback implements CountCallback {
    public final LessonGeneralCommitFragment fragment;

    public LessonGeneralSubjectCallback(LessonGeneralCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Subject, so a value of any other type throws ClassCastException.
        return LessonGeneralCommitFragment.onSubjectPicked(this.fragment, (Subject) obj);
    }
}
