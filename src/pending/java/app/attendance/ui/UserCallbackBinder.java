/*
 * Adapts AttendanceFragment.updateAbsenceHeaderFor to CountCallback for one fragment: invoke casts
 * its argument to ExamItem and returns the helper's result.
 */
package app.attendance.ui;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

import model.ExamItem;

public final class UserCallbackBinder implements CountCallback {
    public final AttendanceFragment fragment;

    public UserCallbackBinder(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        return AttendanceFragment.updateAbsenceHeaderFor(this.fragment, (ExamItem) p0);
    }
}
