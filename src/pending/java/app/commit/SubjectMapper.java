/*
 * Casts its argument to a Subject and returns the result of SubjectActivity.subscribeToId$lambda$1
 * for the held activity and that subject. A non-null argument of another type throws
 * ClassCastException.
 */
package app.commit;

import zalbevik.android.gradehelper.SubjectActivity;
import zalbevik.android.gradehelper.realm.Subject;

import app.functions.CountCallback;

public final class SubjectMapper implements CountCallback {
    public final SubjectActivity activity;

    public SubjectMapper(SubjectActivity subjectActivity) {
        this.activity = subjectActivity;
    }

    @Override // app.functions.CountCallback
    public final Object invoke(Object obj) {
        return SubjectActivity.subscribeToId$lambda$1(this.activity, (Subject) obj);
    }
}
