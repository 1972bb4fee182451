/*
 * Casts its single argument to String and returns SubjectEditFragment.forwardSetNote for the
 * stored fragment and that text.
 */
package app.subjectedit;

public final class StringMapper implements cn.k_2 {
   public final SubjectEditFragment screen;

   public StringMapper(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object note) {
      return SubjectEditFragment.forwardSetNote(this.screen, (String)note);
   }
}
