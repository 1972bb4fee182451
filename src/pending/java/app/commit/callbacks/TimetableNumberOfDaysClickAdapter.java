/*
 * Forwards a click to TimetableCommitFragment.onNumberOfDaysRowClicked with the captured fragment
 * and the clicked view. It keeps no state other than that fragment reference.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableNumberOfDaysClickAdapter implements View.OnClickListener {
   public final TimetableCommitFragment fragment;

   public TimetableNumberOfDaysClickAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TimetableCommitFragment.onNumberOfDaysRowClicked(this.fragment, view);
   }
}
