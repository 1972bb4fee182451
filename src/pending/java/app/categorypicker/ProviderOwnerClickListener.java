/*
 * Routes each click to DashboardFragment.M2, passing the fragment captured at construction and the
 * view that was clicked.
 */
package app.categorypicker;

import android.view.View;

public final class ProviderOwnerClickListener implements View.OnClickListener {
  public final DashboardFragment host;

  public ProviderOwnerClickListener(final DashboardFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    DashboardFragment.M2(this.host, view);
  }
}
