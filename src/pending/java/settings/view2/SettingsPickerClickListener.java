package settings.view2;

import android.view.View;

import app.planner.SettingsViewModel;

import com.google.android.material.timepicker.d_2;

/**
 * Click listener that holds a SettingsViewModel and the timePicker object it was built with. Each
 * click passes both, together with the clicked view, to
 * TimetablePreferenceFragment.SettingsPickers.onPickerClick.
 */
public final class SettingsPickerClickListener implements View.OnClickListener {
    public final SettingsViewModel picker;
    public final d_2 timePicker;

    public SettingsPickerClickListener(SettingsViewModel picker, d_2 timePicker) {
        this.picker = picker;
        this.timePicker = timePicker;
    }

    @Override
    public final void onClick(View v) {
        TimetablePreferenceFragment.SettingsPickers.onPickerClick(picker, timePicker, v);
    }
}
