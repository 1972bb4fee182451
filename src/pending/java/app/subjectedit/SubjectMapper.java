/*
 * Casts its single argument to Subject and returns SubjectEditFragment.forwardFillFields for the
 * stored fragment and that subject; any other type throws ClassCastException.
 */
package app.subjectedit;

import zalbevik.android.gradehelper.realm.Subject;

public final class SubjectMapper implements cn.k_2 {
   public final SubjectEditFragment screen;

   public SubjectMapper(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object subject) {
      return SubjectEditFragment.forwardFillFields(this.screen, (Subject)subject);
   }
}
