/*
 * Wraps AttendanceFragment.openAttendanceDetailsFor as a CountCallback for one fragment: invoke
 * casts its argument to Attendance and returns the helper's result.
 */
package app.attendance.ui;

import app.functions.CountCallback;
import app.planner.data.Attendance;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

public final class ItemCallbackBinder implements CountCallback {
    public final AttendanceFragment fragment;

    public ItemCallbackBinder(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        return AttendanceFragment.openAttendanceDetailsFor(this.fragment, (Attendance) p0);
    }
}
