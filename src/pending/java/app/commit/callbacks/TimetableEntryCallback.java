/*
 * Forwards a Timetable.ScheduleType delivered through the generic one-argument callback to
 * TimetableCommitFragment.onScheduleTypeSelected for the bound fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;
import zalbevik.android.gradehelper.realm.Timetable.ScheduleType;

public final class TimetableEntryCallback implements CountCallback {
    public final TimetableCommitFragment owner;

    public TimetableEntryCallback(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast rejects any value that is not a ScheduleType. A null reaches the handler
        // unchanged.
        return TimetableCommitFragment.onScheduleTypeSelected(this.owner, (ScheduleType) value);
    }
}
