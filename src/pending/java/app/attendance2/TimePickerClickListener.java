/*
 * Keeps the fragment and the MaterialTimePicker it was built with, and on each click passes both
 * plus the clicked View to AttendanceFormFragment.timeSelectedBridge, so the bridge always
 * receives this listener's own picker.
 */
package app.attendance2;

import android.view.View;

public final class TimePickerClickListener implements View.OnClickListener {
    public final AttendanceFormFragment host;
    public final com.google.android.material.timepicker.MaterialTimePicker picker;

    public TimePickerClickListener(AttendanceFormFragment host, com.google.android.material.timepicker.MaterialTimePicker picker) {
        this.host = host;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        AttendanceFormFragment.timeSelectedBridge(this.host, this.picker, view);
    }
}
