package settings.view2;

import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that captures a timetable preference fragment and one Timetable. Each invoke passes
 * that same pair to TimetablePreferenceFragment.applyTimetable and returns its result. Both fields
 * are final, so a different timetable needs a new instance.
 */
public final class SettingsTimetableSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;
    public final Timetable timetable;

    public SettingsTimetableSupplier(TimetablePreferenceFragment settings, Timetable timetable) {
        this.settings = settings;
        this.timetable = timetable;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.applyTimetable(settings, timetable);
    }
}
