/*
 * One-argument callback that casts its argument to StartWeekDateWithNumberOfWeeksAndStartWeek and
 * passes it, with the captured fragment, to onPreviewInputChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

import app.planner.StartWeekDateWithNumberOfWeeksAndStartWeek;

public final class SchedulingSelectionHandler implements cn.k_2 {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingSelectionHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast lets a null argument through and throws ClassCastException for any other type.
        return TimetableSetupSchedulingFragment.onPreviewInputChanged(this.fragment, (StartWeekDateWithNumberOfWeeksAndStartWeek) obj);
    }
}
