package settings.view2;

import zalbevik.android.gradehelper.realm.Timetable;

/**
 * One-argument callback that casts its argument to Timetable. It returns
 * TimetablePreferenceFragment.showTimetableSelectionAction for the held fragment and that
 * timetable.
 */
public final class SettingsTimetableFunction implements cn.k_2 {
    public final TimetablePreferenceFragment settings;

    public SettingsTimetableFunction(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object p1) {
        return TimetablePreferenceFragment.showTimetableSelectionAction(settings, (Timetable) p1);
    }
}
