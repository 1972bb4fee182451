/*
 * Click listener bound to one TermChooserBottomSheetFragment that passes that sheet and the
 * clicked view to onTermButtonClick on each click.
 */
package app.subjectedit;

import android.view.View;

public final class TermClickListener implements View.OnClickListener {
   public final TermChooserBottomSheetFragment screen;

   public TermClickListener(TermChooserBottomSheetFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      TermChooserBottomSheetFragment.onTermButtonClick(this.screen, view);
   }
}
