/*
 * Forwards a click to TimetableCommitFragment.onWeekNumberClick, handing over the captured
 * fragment and the view that received the click.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableWeekNumberClickAdapter implements View.OnClickListener {
   public final TimetableCommitFragment fragment;

   public TimetableWeekNumberClickAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TimetableCommitFragment.onWeekNumberClick(this.fragment, view);
   }
}
