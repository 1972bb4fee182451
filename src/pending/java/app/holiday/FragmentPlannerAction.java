/*
 * One-argument callback bound to one SettingsBottomSheetFragment. It casts its argument to
 * Timetable, hands it to invokeApplyTimetable and returns the result. A non-Timetable argument
 * throws ClassCastException.
 */
package app.holiday;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.realm.Timetable;

public final class FragmentPlannerAction implements CountCallback {
    public final SettingsBottomSheetFragment target;

    public FragmentPlannerAction(SettingsBottomSheetFragment settingsBottomSheetFragment) {
        this.target = settingsBottomSheetFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return SettingsBottomSheetFragment.invokeApplyTimetable(this.target, (Timetable) obj);
    }
}
