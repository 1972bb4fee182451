/*
 * Adapts a CountCallback to ReminderDateTimeFragment.R2. The argument is cast to Long, so any
 * other non-null type throws ClassCastException.
 */
package app.categorypicker;

import app.functions.CountCallback;

public final class ContainerLongFunction implements CountCallback {
  public final ReminderDateTimeFragment host;

  public ContainerLongFunction(final ReminderDateTimeFragment host) {
    this.host = host;
  }

  @Override
  public final Object invoke(Object value) {
    return ReminderDateTimeFragment.R2(this.host, (Long)value);
  }
}
