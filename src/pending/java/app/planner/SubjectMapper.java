/*
 * Maps a Subject to the value that LessonEditViewModel.detailsOfSubject returns for it.
 */
package app.planner;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Subject;

public final class SubjectMapper implements CountCallback {
    @Override
    public final Object invoke(Object obj) {
        return LessonEditViewModel.detailsOfSubject((Subject) obj);
    }
}
