/*
 * Keeps every argument of one teacherItem call, fixed at construction, so the call can be repeated
 * with only a new composer and changed flags. On invoke the stored sheet, modifier, teacher,
 * enabled flag, position, callback and two int values go through in constructor order, then the
 * composer cast to Composer and the flags cast to Integer.
 */
package app.subjectedit;

import cardstyle.ListItemPosition;

import zalbevik.android.gradehelper.realm.Teacher;

import kotlin.jvm.functions.Function0;

public final class TeacherLambdaF implements cn.o_2 {
   public final TeacherChooserBottomSheetFragment screen;
   /**
    * Named state but typed as a Compose Modifier; it is passed as teacherItem's second argument.
    */
   public final androidx.compose.ui.Modifier state;
   public final Teacher teacher;
   public final boolean enabled;
   public final ListItemPosition value;
   public final Function0 callback;
   public final int changed;
   /**
    * Passed right after changed, in constructor order; swapping the two would change what
    * teacherItem receives.
    */
   public final int changed2;

   public TeacherLambdaF(TeacherChooserBottomSheetFragment screen, androidx.compose.ui.Modifier state, Teacher teacher, boolean enabled, ListItemPosition value, Function0 callback, int changed, int changed2) {
      this.screen = screen;
      this.state = state;
      this.teacher = teacher;
      this.enabled = enabled;
      this.value = value;
      this.callback = callback;
      this.changed = changed;
      this.changed2 = changed2;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      return TeacherChooserBottomSheetFragment.teacherItem(this.screen, this.state, this.teacher, this.enabled, this.value, this.callback, this.changed, this.changed2, (androidx.compose.runtime.Composer)composer, (Integer)changedFlags);
   }
}
