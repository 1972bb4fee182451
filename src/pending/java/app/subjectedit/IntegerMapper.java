/*
 * Casts its single argument to Integer and returns SubjectEditFragment.forwardSetColor for the
 * stored fragment and that value.
 */
package app.subjectedit;

public final class IntegerMapper implements cn.k_2 {
   public final SubjectEditFragment screen;

   public IntegerMapper(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object color) {
      return SubjectEditFragment.forwardSetColor(this.screen, (Integer)color);
   }
}
