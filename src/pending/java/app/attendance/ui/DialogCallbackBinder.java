/*
 * Binds a fragment and one Attendance at construction. On invoke it passes both, with the supplied
 * Dialog, to AttendanceFragment.confirmDeleteFor and returns its result.
 */
package app.attendance.ui;

import android.app.Dialog;

import app.functions.CountCallback;
import app.planner.data.Attendance;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

public final class DialogCallbackBinder implements CountCallback {
    public final AttendanceFragment fragment;
    public final Attendance item;

    public DialogCallbackBinder(AttendanceFragment fragment, Attendance attendance) {
        this.fragment = fragment;
        this.item = attendance;
    }

    @Override
    public final Object invoke(Object p0) {
        // A non-Dialog argument fails the cast before the helper runs.
        return AttendanceFragment.confirmDeleteFor(this.fragment, this.item, (Dialog) p0);
    }
}
