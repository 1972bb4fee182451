/*
 * A k4.z_2 implementation that returns LessonOccurrenceBottomSheetFragment.P2 applied to the
 * stored integer, the view and the incoming k4.h1_2.
 */
package app.categorypicker;

import android.view.View;

public final class ViewInsetsListener implements k4.z_2 {
  public final int inset;

  public ViewInsetsListener(final int inset) {
    this.inset = inset;
  }

  @Override
  public final k4.h1_2 a(View view, k4.h1_2 insets) {
    return LessonOccurrenceBottomSheetFragment.P2(this.inset, view, insets);
  }
}
