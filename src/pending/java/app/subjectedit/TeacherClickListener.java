/*
 * Click listener bound to one TeacherChooserBottomSheetFragment that passes that sheet and the
 * clicked view to onTeacherButtonClick on each click.
 */
package app.subjectedit;

import android.view.View;

public final class TeacherClickListener implements View.OnClickListener {
   public final TeacherChooserBottomSheetFragment screen;

   public TeacherClickListener(TeacherChooserBottomSheetFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void onClick(View view) {
      TeacherChooserBottomSheetFragment.onTeacherButtonClick(this.screen, view);
   }
}
