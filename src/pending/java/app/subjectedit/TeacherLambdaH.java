/*
 * Two-argument callback that casts its composer to Compose's Composer and its flags to Integer,
 * then calls teacherList for the stored sheet.
 */
package app.subjectedit;

public final class TeacherLambdaH implements cn.o_2 {
   public final TeacherChooserBottomSheetFragment screen;

   public TeacherLambdaH(TeacherChooserBottomSheetFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      return TeacherChooserBottomSheetFragment.teacherList(this.screen, (androidx.compose.runtime.Composer)composer, (Integer)changed);
   }
}
