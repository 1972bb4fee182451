/*
 * Holds one teacher; each invoke casts the argument to Teacher and returns isSameTeacher for the
 * held teacher and that argument.
 */
package app.subjectedit;

import zalbevik.android.gradehelper.realm.Teacher;

public final class TeacherMapper2 implements cn.k_2 {
   public final Teacher teacher;

   public TeacherMapper2(Teacher teacher) {
      this.teacher = teacher;
   }

   @Override
   public final Object invoke(Object other) {
      return TeacherChooserBottomSheetFragment.isSameTeacher(this.teacher, (Teacher)other);
   }
}
