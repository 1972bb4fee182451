/*
 * Two-argument function that passes a Composer and an Integer to
 * TimetableCommitFragment.rowContent, together with the fragment bound in the constructor.
 */
package app.commit.callbacks;

import app.functions.BinaryFunction;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import compose.Composer;

public final class TimetableRowCallback implements BinaryFunction {
    public final TimetableCommitFragment owner;

    public TimetableRowCallback(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both arguments are cast from Object. A wrong type for either fails before rowContent is
        // reached.
        return TimetableCommitFragment.rowContent(this.owner, (Composer) composer, (Integer) changed);
    }
}
