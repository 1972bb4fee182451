/*
 * Forwards every scroll change of the view it is set on to
 * SubjectEditFragment.forwardScrollChanged, keeping the order new x, new y, old x, old y after the
 * fragment and view.
 */
package app.subjectedit;

import android.view.View;

public final class ScreenScrollListener implements View.OnScrollChangeListener {
   public final SubjectEditFragment screen;

   public ScreenScrollListener(SubjectEditFragment screen) {
      this.screen = screen;
   }

   @Override
   public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      SubjectEditFragment.forwardScrollChanged(this.screen, view, scrollX, scrollY, oldScrollX, oldScrollY);
   }
}
