/*
 * Implements e5.p_2 by passing each key and Bundle it receives, with the stored fragment, to
 * SubjectEditFragment.forwardColorResult.
 */
package app.subjectedit;

import android.os.Bundle;

public final class BundleListener implements e5.p_2 {
   public final SubjectEditFragment screen;

   public BundleListener(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void a(String key, Bundle bundle) {
      SubjectEditFragment.forwardColorResult(this.screen, key, bundle);
   }
}
