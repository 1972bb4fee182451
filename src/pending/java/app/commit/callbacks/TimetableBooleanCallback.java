/*
 * Forwards a Boolean delivered through the generic one-argument callback to
 * TimetableCommitFragment.onBooleanChanged for the bound fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableBooleanCallback implements CountCallback {
    public final TimetableCommitFragment owner;

    public TimetableBooleanCallback(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The value is cast to Boolean, not unboxed, so a null passes through. A non-Boolean value
        // throws.
        return TimetableCommitFragment.onBooleanChanged(this.owner, (Boolean) value);
    }
}
