/*
 * Forwards a date to ExamCommitFragment.updateDate with the fragment captured at construction, and
 * returns that method's result as the callback result.
 */
package app.commit.callbacks;

public final class ExamCommitDateFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment;

    public ExamCommitDateFunction(zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The fragment goes first and the cast date second, and a non-LocalDate argument throws
        // ClassCastException.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment.updateDate(fragment, ((j$.time.LocalDate) p0));
    }
}
