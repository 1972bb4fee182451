/*
 * A click listener built from a CountCallback and a Material timepicker d_2. Each click calls
 * TimeSlotBottomSheetFragment.Q2 with both and the clicked view, without holding any fragment
 * instance.
 */
package app.categorypicker;

import android.view.View;

import app.functions.CountCallback;

import com.google.android.material.timepicker.d_2;

public final class TimePickerOwnerClickListener implements View.OnClickListener {
  public final CountCallback callback;

  public final d_2 picker;

  public TimePickerOwnerClickListener(final CountCallback callback, final d_2 picker) {
    this.callback = callback;
    this.picker = picker;
  }

  @Override
  public final void onClick(View view) {
    TimeSlotBottomSheetFragment.Q2(this.callback, this.picker, view);
  }
}
