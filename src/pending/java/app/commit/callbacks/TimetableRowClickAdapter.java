/*
 * Routes a click to TimetableCommitFragment.onTimetableRowClick, passing the captured fragment and
 * the view that was clicked, and returns nothing.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableRowClickAdapter implements View.OnClickListener {
   public final TimetableCommitFragment fragment;

   public TimetableRowClickAdapter(TimetableCommitFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TimetableCommitFragment.onTimetableRowClick(this.fragment, view);
   }
}
