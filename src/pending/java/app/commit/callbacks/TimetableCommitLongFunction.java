/*
 * Passes a Long argument to TimetableCommitFragment.onStartDateMillisChanged for the fragment
 * stored at construction, and returns that method's result.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitLongFunction implements app.functions.CountCallback {

    public final TimetableCommitFragment fragment;

    public TimetableCommitLongFunction(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // A non-Long argument throws ClassCastException here.
        return TimetableCommitFragment.onStartDateMillisChanged(fragment, (Long) param1);
    }
}
