/*
 * Callback that casts its argument to LocalDate and passes it, with the bound fragment, to
 * TimetableSetupSchedulingFragment.onStartDateChanged, returning that method's result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

import j$.time.LocalDate;

public final class SetupSchedulingDateCallback implements cn.k_2 {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingDateCallback(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object date) {
        // A value of a different date type fails the cast with ClassCastException.
        return TimetableSetupSchedulingFragment.onStartDateChanged(this.fragment, (LocalDate) date);
    }
}
