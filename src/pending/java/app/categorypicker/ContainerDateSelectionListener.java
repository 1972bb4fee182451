/*
 * Handles callback a of n_2 by passing the untyped selection and a stored CountCallback to a
 * static ReminderDateTimeFragment handler.
 */
package app.categorypicker;

import app.functions.CountCallback;

import com.google.android.material.datepicker.n_2;

public final class ContainerDateSelectionListener implements n_2 {
  public final CountCallback callback;

  public ContainerDateSelectionListener(final CountCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void a(Object selection) {
    ReminderDateTimeFragment.Q2(this.callback, selection);
  }
}
