/*
 * Click listener that holds an adapter and a d_2 instance. Each click forwards both, together with
 * the clicked view, to HeaderHolder.onPickerClick.
 */
package app.settings;

import android.view.View;

public final class TimePickerClickListener implements View.OnClickListener {
    public final DaysOfWeekDialogs.Adapter holder;
    public final com.google.android.material.timepicker.d_2 picker;

    public TimePickerClickListener(DaysOfWeekDialogs.Adapter adapter, com.google.android.material.timepicker.d_2 picker) {
        this.holder = adapter;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        DaysOfWeekDialogs.Adapter.HeaderHolder.onPickerClick(this.holder, this.picker, view);
    }
}
