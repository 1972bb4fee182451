/*
 * Supplies a timetable on demand by calling TimetableCommitFragment.provideTimetable with the
 * fragment captured at construction.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import kotlin.jvm.functions.Function0;

public final class TimetableSupplier implements Function0 {
    public final TimetableCommitFragment owner;

    public TimetableSupplier(TimetableCommitFragment timetableCommitFragment) {
        this.owner = timetableCommitFragment;
    }

    @Override
    public final Object invoke() {
        // Nothing is stored in this object, so each invoke asks the fragment again.
        return TimetableCommitFragment.provideTimetable(this.owner);
    }
}
