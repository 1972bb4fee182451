/*
 * One-argument callback that casts its argument to Long and passes it, with the captured fragment,
 * to onStartDateMillisSelected.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingLongHandler implements cn.k_2 {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingLongHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument stays null after the cast, and any non-Long argument throws
        // ClassCastException.
        return TimetableSetupSchedulingFragment.onStartDateMillisSelected(this.fragment, (Long) obj);
    }
}
