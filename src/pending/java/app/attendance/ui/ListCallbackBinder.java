/*
 * Turns each List given to invoke into a call to AttendanceFragment.updateAttendanceListFor for
 * the captured fragment, returning that call's result; the raw cast checks no element types.
 */
package app.attendance.ui;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

import java.util.List;

public final class ListCallbackBinder implements CountCallback {
    public final AttendanceFragment fragment;

    public ListCallbackBinder(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        return AttendanceFragment.updateAttendanceListFor(this.fragment, (List) p0);
    }
}
