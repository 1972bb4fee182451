/*
 * Zero-argument Function0 bound to one TeacherChooserBottomSheetFragment; each invoke calls
 * onTeacherSheetDismiss for that sheet and returns the call's result.
 */
package app.subjectedit;

import kotlin.jvm.functions.Function0;

public final class TeacherCallbackFunction3 implements Function0 {
   public final TeacherChooserBottomSheetFragment screen;

   public TeacherCallbackFunction3(TeacherChooserBottomSheetFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke() {
      return TeacherChooserBottomSheetFragment.onTeacherSheetDismiss(this.screen);
   }
}
