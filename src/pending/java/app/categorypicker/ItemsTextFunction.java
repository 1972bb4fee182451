/*
 * A three-argument function that captures a raw List and a TimeSlotBottomSheetFragment. On invoke
 * it casts its arguments to ProgressDialog, Integer and CharSequence and passes them, with both
 * captured values, to TimeSlotBottomSheetFragment.L2.
 */
package app.categorypicker;

import java.util.List;

import app.dialog.ProgressDialog;

import app.functions.TernaryFunction;

public final class ItemsTextFunction implements TernaryFunction {
  public final List items;

  public final TimeSlotBottomSheetFragment host;

  public ItemsTextFunction(final List items, final TimeSlotBottomSheetFragment host) {
    this.items = items;
    this.host = host;
  }

  @Override
  public final Object invoke(final Object dialog, final Object index, final Object text) {
    return TimeSlotBottomSheetFragment.L2(this.items, this.host, (ProgressDialog)dialog, (Integer)index, (CharSequence)text);
  }
}
