/*
 * Implements k4.z_2 by returning whatever PhoneDialogFragment.S2 yields for the stored fragment,
 * the view and the incoming k4.h1_2.
 */
package app.categorypicker;

import android.view.View;

public final class HostInsetsListener implements k4.z_2 {
  public final PhoneDialogFragment host;

  public HostInsetsListener(final PhoneDialogFragment host) {
    this.host = host;
  }

  @Override
  public final k4.h1_2 a(View view, k4.h1_2 insets) {
    return PhoneDialogFragment.S2(this.host, view, insets);
  }
}
