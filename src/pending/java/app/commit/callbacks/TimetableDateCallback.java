/*
 * Passes a LocalDate delivered through the generic one-argument callback to
 * TimetableCommitFragment.onDateSelected for the fragment captured in the constructor.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import j$.time.LocalDate;

public final class TimetableDateCallback implements CountCallback {
    public final TimetableCommitFragment owner;

    public TimetableDateCallback(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The handler's return value goes back to the caller unchanged. Any value that is not a
        // LocalDate fails at the cast.
        return TimetableCommitFragment.onDateSelected(this.owner, (LocalDate) value);
    }
}
