/*
 * Two-argument callback that casts its composer to Compose's Composer and its flags to Integer,
 * then calls termList for the stored sheet.
 */
package app.subjectedit;

public final class TermLambdaC implements cn.o_2 {
   public final TermChooserBottomSheetFragment screen;

   public TermLambdaC(TermChooserBottomSheetFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      return TermChooserBottomSheetFragment.termList(this.screen, (androidx.compose.runtime.Composer)composer, (Integer)changed);
   }
}
