/*
 * Bridges a Material date picker's positive-button click to
 * AttendanceFormFragment.invokeCallbackBridge, handing over the stored callback and the picker's
 * selection value untouched.
 */
package app.attendance2;

import app.functions.CountCallback;

public final class DateSelectionListener implements com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener {
    public final CountCallback callback;

    public DateSelectionListener(CountCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPositiveButtonClick(Object value) {
        AttendanceFormFragment.invokeCallbackBridge(this.callback, value);
    }
}
