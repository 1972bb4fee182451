/*
 * Casts its single argument to List and returns SubjectEditFragment.forwardSetTeachers for the
 * stored fragment and that list.
 */
package app.subjectedit;

import java.util.List;

public final class ListMapper2 implements cn.k_2 {
   public final SubjectEditFragment screen;

   public ListMapper2(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object list) {
      return SubjectEditFragment.forwardSetTeachers(this.screen, (List)list);
   }
}
