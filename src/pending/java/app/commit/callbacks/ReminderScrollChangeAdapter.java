/*
 * Relays every NestedScrollView scroll change to ReminderCommitFragment.onScrollChanged with the
 * captured fragment and the view. The new and previous X and Y offsets are passed in the same
 * order the framework supplies them.
 */
package app.commit.callbacks;

import androidx.core.widget.NestedScrollView;

import zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment;

public final class ReminderScrollChangeAdapter implements NestedScrollView.OnScrollChangeListener {
   public final ReminderCommitFragment fragment;

   public ReminderScrollChangeAdapter(ReminderCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      ReminderCommitFragment.onScrollChanged(this.fragment, view, scrollX, scrollY, oldScrollX, oldScrollY);
   }
}
