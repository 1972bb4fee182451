/*
 * Function0 that fixes a teacher, the shared SnapshotStateList and a selected flag at construction
 * and passes all three to toggleTeacher on invoke.
 */
package app.subjectedit;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import zalbevik.android.gradehelper.realm.Teacher;

import kotlin.jvm.functions.Function0;

public final class TeacherLambda implements Function0 {
   /**
    * Captured once, so a later invoke passes the flag as it was when this object was built, not
    * one recomputed from the list at that time.
    */
   public final boolean selected;
   public final SnapshotStateList items;
   public final Teacher teacher;

   public TeacherLambda(boolean selected, SnapshotStateList items, Teacher teacher) {
      this.selected = selected;
      this.items = items;
      this.teacher = teacher;
   }

   @Override
   public final Object invoke() {
      return TeacherChooserBottomSheetFragment.toggleTeacher(this.selected, this.items, this.teacher);
   }
}
