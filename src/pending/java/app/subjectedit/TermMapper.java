/*
 * Casts its single argument to Term and returns SubjectEditFragment.forwardFormatTerm for the
 * stored fragment and that term.
 */
package app.subjectedit;

import zalbevik.android.gradehelper.realm.Term;

public final class TermMapper implements cn.k_2 {
   public final SubjectEditFragment screen;

   public TermMapper(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object term) {
      return SubjectEditFragment.forwardFormatTerm(this.screen, (Term)term);
   }
}
