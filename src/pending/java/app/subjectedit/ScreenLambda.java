/*
 * Zero-argument Function0 that makes a fresh call to SubjectEditFragment.forwardCreateFactory for
 * the stored fragment on each invoke and returns its result.
 */
package app.subjectedit;

import kotlin.jvm.functions.Function0;

public final class ScreenLambda implements Function0 {
   public final SubjectEditFragment screen;

   public ScreenLambda(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke() {
      return SubjectEditFragment.forwardCreateFactory(this.screen);
   }
}
