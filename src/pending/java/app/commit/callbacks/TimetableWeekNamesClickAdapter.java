/*
 * Turns a click into a call to TimetableCommitFragment.onWeekNamesRowClick with the fragment
 * captured at construction and the clicked view.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableWeekNamesClickAdapter implements View.OnClickListener {
   public final TimetableCommitFragment fragment;

   public TimetableWeekNamesClickAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TimetableCommitFragment.onWeekNamesRowClick(this.fragment, view);
   }
}
