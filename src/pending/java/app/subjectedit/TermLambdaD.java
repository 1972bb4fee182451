/*
 * Function0 that fixes a term, the shared SnapshotStateList and a selected flag at construction
 * and passes all three to toggleTerm on invoke.
 */
package app.subjectedit;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import zalbevik.android.gradehelper.realm.Term;

import kotlin.jvm.functions.Function0;

public final class TermLambdaD implements Function0 {
   /**
    * Captured once, so every invoke passes the flag as it stood at construction rather than the
    * list's later state.
    */
   public final boolean selected;
   public final SnapshotStateList items;
   public final Term term;

   public TermLambdaD(boolean selected, SnapshotStateList items, Term term) {
      this.selected = selected;
      this.items = items;
      this.term = term;
   }

   @Override
   public final Object invoke() {
      return TermChooserBottomSheetFragment.toggleTerm(this.selected, this.items, this.term);
   }
}
