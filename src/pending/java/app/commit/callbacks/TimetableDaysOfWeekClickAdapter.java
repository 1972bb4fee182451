/*
 * Routes a click to TimetableCommitFragment.onDaysOfWeekClick, passing the fragment captured at
 * construction and the view that received the click.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableDaysOfWeekClickAdapter implements View.OnClickListener {
   public final TimetableCommitFragment fragment;

   public TimetableDaysOfWeekClickAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TimetableCommitFragment.onDaysOfWeekClick(this.fragment, view);
   }
}
