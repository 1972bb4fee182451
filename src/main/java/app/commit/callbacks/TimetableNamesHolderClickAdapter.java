/*
 * Bridges a view click to the static NameHolder.onRowClick, passing the holder captured at
 * construction together with the clicked view.
 */
package app.commit.callbacks;

import android.view.View;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableNamesCommitFragment;

public final class TimetableNamesHolderClickAdapter implements View.OnClickListener {
   /**
    * Final, so each instance stays bound to the one holder it was built with.
    */
   public final TimetableNamesCommitFragment.NamesAdapter.NameHolder holder;

   public TimetableNamesHolderClickAdapter(TimetableNamesCommitFragment.NamesAdapter.NameHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      TimetableNamesCommitFragment.NamesAdapter.NameHolder.onRowClick(this.holder, view);
   }
}
