/*
 * Callback that casts its argument to SchedulingWithNumberOfWeeks and passes it, with the bound
 * fragment, to TimetableSetupSchedulingFragment.onScheduleTypeChanged, returning that method's
 * result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

import app.planner.SchedulingWithNumberOfWeeks;

public final class SetupSchedulingCallback implements cn.k_2 {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingCallback(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object scheduling) {
        // Any other type throws ClassCastException, and null is forwarded as null.
        return TimetableSetupSchedulingFragment.onScheduleTypeChanged(this.fragment, (SchedulingWithNumberOfWeeks) scheduling);
    }
}
