/*
 * Zero-argument Function0 bound to one TermChooserBottomSheetFragment; each invoke calls
 * onTermSheetAction for that sheet and returns its result.
 */
package app.subjectedit;

import kotlin.jvm.functions.Function0;

public final class TermLambda implements Function0 {
   public final TermChooserBottomSheetFragment screen;

   public TermLambda(TermChooserBottomSheetFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke() {
      return TermChooserBottomSheetFragment.onTermSheetAction(this.screen);
   }
}
