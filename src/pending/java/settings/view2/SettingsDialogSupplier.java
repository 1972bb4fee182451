package settings.view2;

import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that captures a timetable preference fragment, an androidx.fragment.app.m_2
 * fragment manager and a Timetable. Invoke passes all three to
 * TimetablePreferenceFragment.launchAttachTimetable and returns its result.
 */
public final class SettingsDialogSupplier implements Function0 {
    public final TimetablePreferenceFragment settings;
    public final androidx.fragment.app.m_2 fragmentManager;
    public final Timetable timetable;

    public SettingsDialogSupplier(TimetablePreferenceFragment settings, androidx.fragment.app.m_2 fragmentManager, Timetable timetable) {
        this.settings = settings;
        this.fragmentManager = fragmentManager;
        // The timetable is fixed at construction, so invoke always uses this object and never one
        // chosen later.
        this.timetable = timetable;
    }

    @Override
    public final Object invoke() {
        return TimetablePreferenceFragment.launchAttachTimetable(settings, fragmentManager, timetable);
    }
}
