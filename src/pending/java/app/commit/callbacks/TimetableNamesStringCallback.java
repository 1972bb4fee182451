/*
 * Takes a value from the generic one-argument callback, casts it to ColorSelection and passes it
 * to TimetableNamesCommitFragment.onColorSelection for the bound fragment.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableNamesCommitFragment;

import selection.ColorSelection;

public final class TimetableNamesStringCallback implements CountCallback {
    public final TimetableNamesCommitFragment owner;

    public TimetableNamesStringCallback(TimetableNamesCommitFragment timetableNamesCommitFragment) {
        this.owner = timetableNamesCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // A value that is not a ColorSelection throws ClassCastException. The handler's return
        // value goes back to the caller.
        return TimetableNamesCommitFragment.onColorSelection(this.owner, (ColorSelection) value);
    }
}
