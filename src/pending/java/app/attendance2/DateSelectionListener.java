package app.attendance2;

import app.functions.CountCallback;

public final class DateSelectionListener implements com.google.android.material.datepicker.n_2 {
    public final CountCallback callback;

    public DateSelectionListener(CountCallback callback) {
        this.callback = callback;
    }

    /**
     * Passes the value uncast to the bridge together with the callback captured at construction.
     */
    @Override
    public final void a(Object value) {
        AttendanceFormFragment.invokeCallbackBridge(this.callback, value);
    }
}
