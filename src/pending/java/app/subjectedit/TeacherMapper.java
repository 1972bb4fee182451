/*
 * Stateless function that casts its argument to Teacher and returns forwardTeacherName for it.
 */
package app.subjectedit;

import zalbevik.android.gradehelper.realm.Teacher;

public final class TeacherMapper implements cn.k_2 {
   @Override
   public final Object invoke(Object teacher) {
      return SubjectEditFragment.forwardTeacherName((Teacher)teacher);
   }
}
