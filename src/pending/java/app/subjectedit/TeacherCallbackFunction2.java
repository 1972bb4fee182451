/*
 * Zero-argument Function0 bound to one TeacherChooserBottomSheetFragment; each invoke calls
 * onTeacherSheetAction for that sheet and returns the call's result.
 */
package app.subjectedit;

import kotlin.jvm.functions.Function0;

public final class TeacherCallbackFunction2 implements Function0 {
   public final TeacherChooserBottomSheetFragment screen;

   public TeacherCallbackFunction2(TeacherChooserBottomSheetFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke() {
      return TeacherChooserBottomSheetFragment.onTeacherSheetAction(this.screen);
   }
}
