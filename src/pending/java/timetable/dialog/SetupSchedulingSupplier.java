/*
 * Function0 that calls TimetableSetupSchedulingFragment.provideViewModelFactory on the bound
 * fragment whenever invoke runs and returns its result.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

import kotlin.jvm.functions.Function0;

public final class SetupSchedulingSupplier implements Function0 {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingSupplier(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // No value is cached here, so each invoke calls provideViewModelFactory again.
        return TimetableSetupSchedulingFragment.provideViewModelFactory(this.fragment);
    }
}
