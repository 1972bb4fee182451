/*
 * One-argument callback that casts its argument to Integer and passes it, with the captured
 * TimetableSetupSchedulingFragment, to onStartWeekPicked.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingIntegerHandler implements cn.k_2 {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingIntegerHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument stays null after the cast, and any non-Integer argument throws
        // ClassCastException.
        return TimetableSetupSchedulingFragment.onStartWeekPicked(this.fragment, (Integer) obj);
    }
}
