/*
 * Callback that unboxes an Integer argument and passes the int, with the bound fragment, to
 * TimetableSetupSchedulingFragment.onStartWeekChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SetupSchedulingSetupCallback implements cn.k_2 {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingSetupCallback(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object value) {
        // A null argument throws NullPointerException at intValue(), and the method's result is
        // returned unchanged.
        return TimetableSetupSchedulingFragment.onStartWeekChanged(this.fragment, ((Integer) value).intValue());
    }
}
