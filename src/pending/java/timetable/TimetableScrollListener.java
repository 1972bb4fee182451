/*
 * Scroll listener for a NestedScrollView. It passes each change to onViewCreated$lambda$3,
 * together with the held TimetableFragment, the view, and both the current and previous scroll
 * offsets.
 */
package timetable;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableFragment;

public final class TimetableScrollListener implements NestedScrollView.OnScrollChangeListener {
   public final TimetableFragment fragment;

   public TimetableScrollListener(TimetableFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      // No delta is computed here; all four offsets are forwarded unaltered in the order received.
      TimetableFragment.onViewCreated$lambda$3(this.fragment, view, scrollX, scrollY, oldScrollX, oldScrollY);
   }
}
