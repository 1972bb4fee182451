/*
 * Feeds a StartTimeWithDuration value into ExamCommitFragment.onTimeChanged for the captured
 * fragment and returns whatever that static method produces.
 */
package app.commit.callbacks;

import app.planner.StartTimeWithDuration;

public final class ExamCommitModelFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment;

    public ExamCommitModelFunction(zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The untyped argument must be a StartTimeWithDuration or null, because any other type
        // fails the cast.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment.onTimeChanged(fragment, ((StartTimeWithDuration) p0));
    }
}
