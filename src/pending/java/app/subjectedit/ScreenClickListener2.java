/*
 * Click listener that hands the stored fragment and the clicked view to
 * SubjectEditFragment.forwardFirstPicker on every click it receives.
 */
package app.subjectedit;

import android.view.View;

public final class ScreenClickListener2 implements View.OnClickListener {
   public final SubjectEditFragment screen;

   public ScreenClickListener2(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      SubjectEditFragment.forwardFirstPicker(this.screen, view);
   }
}
