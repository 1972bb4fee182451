/*
 * Implements e5.p_2 by passing every key and Bundle it receives, together with the stored
 * fragment, to SubjectEditFragment.forwardActionResult.
 */
package app.subjectedit;

import android.os.Bundle;

public final class BundleListener3 implements e5.p_2 {
   public final SubjectEditFragment screen;

   public BundleListener3(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void a(String key, Bundle bundle) {
      SubjectEditFragment.forwardActionResult(this.screen, key, bundle);
   }
}
