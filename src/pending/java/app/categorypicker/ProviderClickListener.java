/*
 * A click listener that calls DashboardFragment.L2 with the stored fragment and the clicked view.
 */
package app.categorypicker;

import android.view.View;

public final class ProviderClickListener implements View.OnClickListener {
  public final DashboardFragment host;

  public ProviderClickListener(final DashboardFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    DashboardFragment.L2(this.host, view);
  }
}
