/*
 * Routes NestedScrollView scroll changes to AttendanceFragment.updateBackgroundOnScrollFor,
 * passing along the layout and fragment fixed at construction.
 */
package app.attendance.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment;

public final class ScrollListenerBinder implements NestedScrollView.OnScrollChangeListener {
  public final ConstraintLayout layout;
  public final AttendanceFragment fragment;

  public ScrollListenerBinder(ConstraintLayout constraintLayout,
                              AttendanceFragment attendanceFragment) {
    this.layout = constraintLayout;
    this.fragment = attendanceFragment;
  }

  @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
  public final void onScrollChange(NestedScrollView nestedScrollView,
                                int i,
                                int i2,
                                int i3,
                                int i4) {
    // The four ints arrive in the listener's order (new scroll x, new scroll y, old scroll x, old
    // scroll y) and are forwarded in that same order after the layout and fragment.
    AttendanceFragment.updateBackgroundOnScrollFor(this.layout, this.fragment, nestedScrollView, i, i2, i3, i4);
  }
}
