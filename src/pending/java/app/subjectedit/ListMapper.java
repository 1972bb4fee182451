/*
 * Casts its single argument to List and returns SubjectEditFragment.forwardSetTerms for the stored
 * fragment and that list.
 */
package app.subjectedit;

import java.util.List;

public final class ListMapper implements cn.k_2 {
   public final SubjectEditFragment screen;

   public ListMapper(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object list) {
      return SubjectEditFragment.forwardSetTerms(this.screen, (List)list);
   }
}
