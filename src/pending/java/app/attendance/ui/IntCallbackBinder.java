/*
 * Relays each count change to AttendanceFragment.updateEmptyState together with the captured
 * fragment, so the static helper receives the new count unchanged.
 */
package app.attendance.ui;

import app.callbacks.CountListener;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

public final class IntCallbackBinder implements CountListener {
  public final AttendanceFragment fragment;

  public IntCallbackBinder(AttendanceFragment attendanceFragment) {
    this.fragment = attendanceFragment;
  }

  @Override // app.callbacks.CountListener
  public final void onCountChanged(int i) {
    AttendanceFragment.updateEmptyState(this.fragment, i);
  }
}
