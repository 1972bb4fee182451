/*
 * Passes an Integer delivered through the generic one-argument callback to
 * TimetableCommitFragment.onIntegerChanged for the captured fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableIntegerCallback implements CountCallback {
    public final TimetableCommitFragment owner;

    public TimetableIntegerCallback(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The value is cast, not unboxed, so a null passes through. A non-Integer value throws.
        return TimetableCommitFragment.onIntegerChanged(this.owner, (Integer) value);
    }
}
