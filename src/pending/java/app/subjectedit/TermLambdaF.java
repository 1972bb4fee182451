/*
 * Keeps every argument of one termItem call, fixed at construction, so the call can be repeated
 * with only a new composer and changed flags. On invoke the stored sheet, modifier, term, enabled
 * flag, position, callback and two int values go through in constructor order, followed by the
 * composer cast to Composer and the flags cast to Integer.
 */
package app.subjectedit;

import cardstyle.ListItemPosition;

import kotlin.jvm.functions.Function0;

import zalbevik.android.gradehelper.realm.Term;

public final class TermLambdaF implements cn.o_2 {
   public final TermChooserBottomSheetFragment screen;
   /**
    * Named state but typed as a Compose Modifier; it is passed as termItem's second argument.
    */
   public final androidx.compose.ui.Modifier state;
   public final Term term;
   public final boolean enabled;
   public final ListItemPosition value;
   public final Function0 callback;
   public final int changed;
   /**
    * Passed right after changed, in constructor order; swapping the two would change what termItem
    * receives.
    */
   public final int changed2;

   public TermLambdaF(TermChooserBottomSheetFragment screen, androidx.compose.ui.Modifier state, Term term, boolean enabled, ListItemPosition value, Function0 callback, int changed, int changed2) {
      this.screen = screen;
      this.state = state;
      this.term = term;
      this.enabled = enabled;
      this.value = value;
      this.callback = callback;
      this.changed = changed;
      this.changed2 = changed2;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      return TermChooserBottomSheetFragment.termItem(this.screen, this.state, this.term, this.enabled, this.value, this.callback, this.changed, this.changed2, (androidx.compose.runtime.Composer)composer, (Integer)changedFlags);
   }
}
