/*
 * Forwards a ScheduleWeekLabel argument to TimetableCommitFragment.onSummaryChanged for the
 * captured fragment and returns that static method's result as the callback value.
 */
package app.commit.callbacks;

import app.planner.ScheduleWeekLabel;

public final class TimetableModelFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment;

    public TimetableModelFunction(zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // Anything other than a ScheduleWeekLabel or null fails this cast with ClassCastException,
        // so onSummaryChanged is not reached for it.
        return zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment.onSummaryChanged(fragment, ((ScheduleWeekLabel) p0));
    }
}
