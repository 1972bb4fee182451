/*
 * No-argument callback that holds a fragment and a Timetable. When invoked, it passes both to
 * invokeResetTimetable and returns the result. The same Timetable reference is used on every call.
 */
package app.holiday;

import zalbevik.android.gradehelper.realm.Timetable;

import kotlin.jvm.functions.Function0;

public final class FragmentTimetableAction implements Function0 {
    public final SettingsBottomSheetFragment target;
    public final Timetable timetable;

    public FragmentTimetableAction(SettingsBottomSheetFragment settingsBottomSheetFragment, Timetable timetable) {
        this.target = settingsBottomSheetFragment;
        this.timetable = timetable;
    }

    @Override
    public final Object invoke() {
        return SettingsBottomSheetFragment.invokeResetTimetable(this.target, this.timetable);
    }
}
