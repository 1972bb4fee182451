/*
 * Click listener that hands the stored fragment and the clicked view to
 * SubjectEditFragment.forwardNoteClick on every click it receives.
 */
package app.subjectedit;

import android.view.View;

public final class ScreenClickListener4 implements View.OnClickListener {
   public final SubjectEditFragment screen;

   public ScreenClickListener4(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      SubjectEditFragment.forwardNoteClick(this.screen, view);
   }
}
