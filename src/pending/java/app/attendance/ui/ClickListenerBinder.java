/*
 * Forwards each click to AttendanceFragment.showInfoDialogFor, passing the fragment captured at
 * construction together with the clicked view; the listener keeps no other state.
 */
package app.attendance.ui;

import android.view.View;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

public final class ClickListenerBinder implements android.view.View.OnClickListener {
  public final AttendanceFragment fragment;

  public ClickListenerBinder(AttendanceFragment attendanceFragment) {
    this.fragment = attendanceFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    AttendanceFragment.showInfoDialogFor(this.fragment, view);
  }
}
