/*
 * Wraps a TimetableNamesCommitFragment as a no-argument Kotlin function, so code that expects a
 * Function0 can pull that fragment's state on demand.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableNamesCommitFragment;

import kotlin.jvm.functions.Function0;

public final class TimetableNamesSupplier implements Function0 {
    public final TimetableNamesCommitFragment owner;

    public TimetableNamesSupplier(TimetableNamesCommitFragment timetableNamesCommitFragment) {
        this.owner = timetableNamesCommitFragment;
    }

    @Override
    public final Object invoke() {
        // Each call asks the fragment again, because this object keeps no cached copy of the
        // result.
        return TimetableNamesCommitFragment.provideState(this.owner);
    }
}
