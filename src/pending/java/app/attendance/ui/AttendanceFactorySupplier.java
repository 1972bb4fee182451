/*
 * Adapts a no-argument Function0 call into AttendanceFragment.createAttendanceFactoryFor, passing
 * the fragment captured at construction and returning that method's result unchanged.
 */
package app.attendance.ui;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

import kotlin.jvm.functions.Function0;

public final class AttendanceFactorySupplier implements Function0 {
    public final AttendanceFragment fragment;

    public AttendanceFactorySupplier(AttendanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return AttendanceFragment.createAttendanceFactoryFor(this.fragment);
    }
}
