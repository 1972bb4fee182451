/*
 * Implements e5.p_2 by passing each key and Bundle it receives, with the stored fragment, to
 * SubjectEditFragment.forwardNoteResult.
 */
package app.subjectedit;

import android.os.Bundle;

public final class BundleListener2 implements e5.p_2 {
   public final SubjectEditFragment screen;

   public BundleListener2(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void a(String key, Bundle bundle) {
      SubjectEditFragment.forwardNoteResult(this.screen, key, bundle);
   }
}
