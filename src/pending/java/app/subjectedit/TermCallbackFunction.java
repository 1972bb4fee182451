/*
 * Holds a Function0 until a checked change arrives, then casts that argument to Boolean and passes
 * both to TermChooserBottomSheetFragment.onTermCheckedChange, returning its result.
 */
package app.subjectedit;

import kotlin.jvm.functions.Function0;

public final class TermCallbackFunction implements cn.k_2 {
   public final Function0 callback;

   public TermCallbackFunction(Function0 callback) {
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object checked) {
      return TermChooserBottomSheetFragment.onTermCheckedChange(this.callback, (Boolean)checked);
   }
}
