/*
 * Exposes AttendanceFragment.openDeleteDialogFor as a CountCallback bound to one fragment,
 * returning whatever that helper returns.
 */
package app.attendance.ui;

import app.functions.CountCallback;
import app.planner.data.Attendance;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

public final class DeleteDialogCallbackBinder implements CountCallback {
    public final AttendanceFragment fragment;

    public DeleteDialogCallbackBinder(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be an Attendance; any other type throws ClassCastException before the
        // fragment is reached.
        return AttendanceFragment.openDeleteDialogFor(this.fragment, (Attendance) p0);
    }
}
