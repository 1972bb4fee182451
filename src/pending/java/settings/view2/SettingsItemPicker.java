package settings.view2;

import app.planner.SettingsViewModel;

import java.util.List;

/**
 * Three-argument callback that holds a raw List and a SettingsViewModel. Invoke passes them, with
 * its arguments cast to g8.c_2, Integer and CharSequence, to SettingsPickers.itemPicker.
 */
public final class SettingsItemPicker implements cn.p_2 {
    public final List items;
    public final SettingsViewModel picker;

    public SettingsItemPicker(List items, SettingsViewModel picker) {
        this.items = items;
        this.picker = picker;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return TimetablePreferenceFragment.SettingsPickers.itemPicker(items, picker, (g8.c_2) p1, (Integer) p2, (CharSequence) p3);
    }
}
