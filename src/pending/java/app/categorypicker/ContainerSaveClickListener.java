/*
 * Delivers each click to ReminderDateTimeFragment.M2, together with the fragment instance captured
 * when the listener was built and the clicked view.
 */
package app.categorypicker;

import android.view.View;

public final class ContainerSaveClickListener implements View.OnClickListener {
  public final ReminderDateTimeFragment host;

  public ContainerSaveClickListener(final ReminderDateTimeFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    ReminderDateTimeFragment.M2(this.host, view);
  }
}
