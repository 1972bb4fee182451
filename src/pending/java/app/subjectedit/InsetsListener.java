package app.subjectedit;

import android.view.View;

import binding.ListenerHolder;

import k4.h1_2;

/**
 * Whatever forwardApplyInsets returns is passed back unchanged as the result of a.
 */
public final class InsetsListener implements k4.z_2 {
   public final ListenerHolder listener;

   public InsetsListener(ListenerHolder listener) {
      this.listener = listener;
   }

   @Override
   public final h1_2 a(View view, h1_2 insets) {
      return SubjectEditFragment.forwardApplyInsets(this.listener, view, insets);
   }
}
