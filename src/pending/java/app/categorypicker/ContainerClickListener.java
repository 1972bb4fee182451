/*
 * Forwards clicks to ReminderDateTimeFragment.N2 with the fragment captured at construction and
 * the clicked view.
 */
package app.categorypicker;

import android.view.View;

public final class ContainerClickListener implements View.OnClickListener {
  public final ReminderDateTimeFragment host;

  public ContainerClickListener(final ReminderDateTimeFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    ReminderDateTimeFragment.N2(this.host, view);
  }
}
