package settings.view2;

import zalbevik.android.gradehelper.realm.Timetable;

/**
 * Same shape as the selection callback, but the cast Timetable goes to
 * TimetablePreferenceFragment.showTimetableDialogAction together with the held fragment.
 */
public final class SettingsTimetableSelector implements cn.k_2 {
    public final TimetablePreferenceFragment settings;

    public SettingsTimetableSelector(TimetablePreferenceFragment settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object p1) {
        return TimetablePreferenceFragment.showTimetableDialogAction(settings, (Timetable) p1);
    }
}
