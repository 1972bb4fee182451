/*
 * CountCallback bound to one TimetableCommitFragment that returns whatever
 * TimetableCommitFragment.onDaySwitchChanged yields for the argument.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import app.functions.CountCallback;

public final class TimetableCommitIntegerCallback implements CountCallback {
    public final TimetableCommitFragment fragment;

    public TimetableCommitIntegerCallback(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Integer, so a value of any other type throws ClassCastException.
        return TimetableCommitFragment.onDaySwitchChanged(this.fragment, (Integer) obj);
    }
}
