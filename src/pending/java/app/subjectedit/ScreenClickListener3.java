/*
 * Click listener that hands the stored fragment and the clicked view to
 * SubjectEditFragment.forwardSecondPicker on every click it receives.
 */
package app.subjectedit;

import android.view.View;

public final class ScreenClickListener3 implements View.OnClickListener {
   public final SubjectEditFragment screen;

   public ScreenClickListener3(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      SubjectEditFragment.forwardSecondPicker(this.screen, view);
   }
}
