/*
 * Two-argument function that hands a Composer and an Integer to
 * TimetableCommitFragment.dialogContent, together with the fragment bound at construction.
 */
package app.commit.callbacks;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import compose.Composer;

public final class TimetableDialogCallback implements BinaryFunction {
    public final TimetableCommitFragment owner;

    public TimetableDialogCallback(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both arguments arrive untyped and are cast. A wrong type for either throws
        // ClassCastException before the handler runs.
        return TimetableCommitFragment.dialogContent(this.owner, (Composer) composer, (Integer) changed);
    }
}
