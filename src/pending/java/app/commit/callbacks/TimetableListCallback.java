/*
 * Forwards a List delivered through the generic one-argument callback to
 * TimetableCommitFragment.onListChanged for the fragment bound at construction.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import java.util.List;

public final class TimetableListCallback implements CountCallback {
    public final TimetableCommitFragment owner;

    public TimetableListCallback(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast is to the raw List type, so element types are not checked here.
        return TimetableCommitFragment.onListChanged(this.owner, (List) value);
    }
}
