/*
 * Lets a ListenerHolder act as an AndroidX OnApplyWindowInsetsListener: each insets dispatch goes
 * to SubjectEditFragment.forwardApplyInsets, and whatever insets that call returns are handed back
 * to the view system.
 */
package app.subjectedit;

import android.view.View;

import binding.ListenerHolder;

import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements androidx.core.view.OnApplyWindowInsetsListener {
   public final ListenerHolder listener;

   public InsetsListener(ListenerHolder listener) {
      this.listener = listener;
   }

   @Override
   public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      return SubjectEditFragment.forwardApplyInsets(this.listener, view, insets);
   }
}
