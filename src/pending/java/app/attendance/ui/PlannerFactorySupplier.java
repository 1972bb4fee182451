/*
 * Supplies, through Function0.invoke, whatever AttendanceFragment.createPlannerFactoryFor builds
 * for the fragment given at construction; each invoke makes a new call.
 */
package app.attendance.ui;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

import kotlin.jvm.functions.Function0;

public final class PlannerFactorySupplier implements Function0 {
    public final AttendanceFragment fragment;

    public PlannerFactorySupplier(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return AttendanceFragment.createPlannerFactoryFor(this.fragment);
    }
}
