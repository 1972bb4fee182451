/*
 * Two-argument callback bound to a timetable commit fragment. Invoke casts the arguments to y0.o_2
 * and Integer and returns what TimetableCommitFragment.renderActionButton gives for them.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitFunction implements cn.o_2 {
    public final TimetableCommitFragment fragment;

    public TimetableCommitFunction(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return TimetableCommitFragment.renderActionButton(fragment, (y0.o_2) p1, (Integer) p2);
    }
}
