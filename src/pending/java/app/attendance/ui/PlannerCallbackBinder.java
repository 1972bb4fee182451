/*
 * Casts each invoke argument to Planner and passes it with the captured fragment to
 * AttendanceFragment.onPlannerChangedFor, returning that call's result; a non-Planner argument
 * throws ClassCastException.
 */
package app.attendance.ui;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;
import zalbevik.android.gradehelper.realm.Planner;

public final class PlannerCallbackBinder implements CountCallback {
    public final AttendanceFragment fragment;

    public PlannerCallbackBinder(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        return AttendanceFragment.onPlannerChangedFor(this.fragment, (Planner) p0);
    }
}
