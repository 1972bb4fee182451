/*
 * Click listener that hands the stored fragment and the clicked view to
 * SubjectEditFragment.forwardColorClick on every click it receives.
 */
package app.subjectedit;

import android.view.View;

public final class ScreenClickListener implements View.OnClickListener {
   public final SubjectEditFragment screen;

   public ScreenClickListener(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      SubjectEditFragment.forwardColorClick(this.screen, view);
   }
}
