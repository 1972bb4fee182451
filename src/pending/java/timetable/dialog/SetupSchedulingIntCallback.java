/*
 * Callback that unboxes an Integer argument and passes the int, with the bound fragment, to
 * TimetableSetupSchedulingFragment.onNumberOfWeeksChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SetupSchedulingIntCallback implements cn.k_2 {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingIntCallback(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object value) {
        // A null argument throws NullPointerException at intValue(), so the fragment method is
        // never called with a missing value.
        return TimetableSetupSchedulingFragment.onNumberOfWeeksChanged(this.fragment, ((Integer) value).intValue());
    }
}
