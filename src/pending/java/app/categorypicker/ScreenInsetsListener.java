/*
 * Implements k4.z_2 by passing the stored integer, the view and the incoming k4.h1_2 to
 * ReminderDateTimePickerDialogFragment.N2 and returning its result.
 */
package app.categorypicker;

import android.view.View;

public final class ScreenInsetsListener implements k4.z_2 {
  public final int inset;

  public ScreenInsetsListener(final int inset) {
    this.inset = inset;
  }

  @Override
  public final k4.h1_2 a(View view, k4.h1_2 insets) {
    return ReminderDateTimePickerDialogFragment.N2(this.inset, view, insets);
  }
}
