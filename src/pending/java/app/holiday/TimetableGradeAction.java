/*
 * One-argument callback bound to one TimetableFragment. It casts its argument to
 * SettingsViewModel.Mode and returns what showModeFragment yields for it.
 */
package app.holiday;

import app.functions.CountCallback;

import app.planner.SettingsViewModel;

public final class TimetableGradeAction implements CountCallback {
    public final TimetableFragment target;

    public TimetableGradeAction(TimetableFragment timetableFragment) {
        this.target = timetableFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableFragment.showModeFragment(this.target, (SettingsViewModel.Mode) obj);
    }
}
