/*
 * Routes a click to a static handler on ReminderDateTimeFragment, handing over the captured
 * fragment and the clicked view.
 */
package app.categorypicker;

import android.view.View;

public final class ContainerCancelClickListener implements View.OnClickListener {
  public final ReminderDateTimeFragment host;

  public ContainerCancelClickListener(final ReminderDateTimeFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    ReminderDateTimeFragment.O2(this.host, view);
  }
}
