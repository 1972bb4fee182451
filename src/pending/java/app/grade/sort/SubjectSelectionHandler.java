/*
 * Kotlin one-argument callback that casts its argument to a Subject and forwards it with the
 * stored fragment to GradeDetailFragment.onSubjectChanged, returning that method's result.
 */
package app.grade.sort;

import kotlin.jvm.functions.Function1;

import zalbevik.android.gradehelper.realm.Subject;

public final class SubjectSelectionHandler implements Function1 {
    public final GradeDetailFragment subjectFragment;

    public SubjectSelectionHandler(GradeDetailFragment subjectFragment) { this.subjectFragment = subjectFragment; }

    @Override public final Object invoke(Object p0) {
        return GradeDetailFragment.onSubjectChanged(subjectFragment, (Subject)p0);
    }
}
