/*
 * Callback that unboxes an Integer argument and passes the int, with the bound fragment, to
 * TimetableSetupSchedulingFragment.onNumberOfDaysChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SetupSchedulingIntCallbackB implements cn.k_2 {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingIntCallbackB(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object value) {
        // A null argument throws NullPointerException at intValue(), and a non-Integer throws
        // ClassCastException.
        return TimetableSetupSchedulingFragment.onNumberOfDaysChanged(this.fragment, ((Integer) value).intValue());
    }
}
