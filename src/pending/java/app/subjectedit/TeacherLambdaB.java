/*
 * Two-argument callback that draws one teacher row: it keeps the sheet, the list and a fixed
 * index, and on invoke casts the composer to Compose's Composer and the flags to Integer before
 * calling teacherListItem.
 */
package app.subjectedit;

import androidx.compose.runtime.snapshots.SnapshotStateList;

public final class TeacherLambdaB implements cn.o_2 {
   public final TeacherChooserBottomSheetFragment screen;
   public final SnapshotStateList items;
   /**
    * Set at construction and never changed, so every invoke of this object asks teacherListItem
    * for this same position in items.
    */
   public final int index;

   public TeacherLambdaB(TeacherChooserBottomSheetFragment screen, SnapshotStateList items, int index) {
      this.screen = screen;
      this.items = items;
      this.index = index;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      return TeacherChooserBottomSheetFragment.teacherListItem(this.screen, this.items, this.index, (androidx.compose.runtime.Composer)composer, (Integer)changed);
   }
}
