/*
 * Passes a String argument to ExamCommitFragment.onNameChanged with the captured fragment and
 * returns that method's result.
 */
package app.commit.callbacks;

public final class ExamCommitTextFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment;

    public ExamCommitTextFunction(zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // A non-String argument throws ClassCastException here, while null passes through the cast
        // to onNameChanged.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment.onNameChanged(fragment, ((java.lang.String) p0));
    }
}
