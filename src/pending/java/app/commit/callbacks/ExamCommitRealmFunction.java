/*
 * Routes an Exam.ExamType value to ExamCommitFragment.onTypeChanged, binding the fragment given at
 * construction, and returns that method's result.
 */
package app.commit.callbacks;

public final class ExamCommitRealmFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment;

    public ExamCommitRealmFunction(zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Only Exam.ExamType or null gets past this cast, and anything else throws
        // ClassCastException before onTypeChanged is called.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment.onTypeChanged(fragment, ((zalbevik.android.gradehelper.realm.Exam.ExamType) p0));
    }
}
