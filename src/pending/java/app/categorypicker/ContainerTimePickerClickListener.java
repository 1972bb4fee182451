/*
 * Forwards a click to ReminderDateTimeFragment.P2, along with the captured fragment and a d_2
 * instance from the Material timepicker package. Both values are fixed at construction.
 */
package app.categorypicker;

import android.view.View;

import com.google.android.material.timepicker.d_2;

public final class ContainerTimePickerClickListener implements View.OnClickListener {
  public final ReminderDateTimeFragment host;

  public final d_2 picker;

  public ContainerTimePickerClickListener(final ReminderDateTimeFragment host,
      final d_2 picker) {
    this.host = host;
    this.picker = picker;
  }

  @Override
  public final void onClick(View view) {
    ReminderDateTimeFragment.P2(this.host, this.picker, view);
  }
}
