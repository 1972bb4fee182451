/*
 * A zero-argument Kotlin function that, on each invoke, returns the result of DashboardFragment.O2
 * for the captured fragment.
 */
package app.categorypicker;

import kotlin.jvm.functions.Function0;

public final class ContentProviderFunction implements Function0 {
  public final DashboardFragment host;

  public ContentProviderFunction(final DashboardFragment host) {
    this.host = host;
  }

  @Override
  public final Object invoke() {
    return DashboardFragment.O2(this.host);
  }
}
