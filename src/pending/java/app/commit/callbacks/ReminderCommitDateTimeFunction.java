/*
 * Passes a LocalDateTime argument to ReminderCommitFragment.onDateTimeChanged for the captured
 * fragment and returns that method's result as the callback value.
 */
package app.commit.callbacks;

public final class ReminderCommitDateTimeFunction implements app.functions.CountCallback {

    public final zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment;

    public ReminderCommitDateTimeFunction(zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0) {
        // The cast accepts only j$.time.LocalDateTime or null, so any other argument throws
        // ClassCastException before onDateTimeChanged runs.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment.onDateTimeChanged(fragment, ((j$.time.LocalDateTime) p0));
    }
}
