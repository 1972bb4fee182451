/*
 * Turns a click into a call to TimetableCommitFragment.onWeeksRowClick with the captured fragment
 * and the clicked view. Nothing is returned, and no other state is kept.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitClickAdapter implements View.OnClickListener {
   public final TimetableCommitFragment fragment;

   public TimetableCommitClickAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TimetableCommitFragment.onWeeksRowClick(this.fragment, view);
   }
}
