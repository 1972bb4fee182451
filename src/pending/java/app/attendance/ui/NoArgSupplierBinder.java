/*
 * Stateless Function0 whose invoke just returns the result of AttendanceFragment.noOpAction.
 */
package app.attendance.ui;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

import kotlin.jvm.functions.Function0;

public final class NoArgSupplierBinder implements Function0 {
    @Override
    public final Object invoke() {
        return AttendanceFragment.noOpAction();
    }
}
