/*
 * Radio-group listener bound to a TimetableSetupSchedulingFragment. Each checked change forwards
 * the group and the checked id to onScheduleTypeChecked.
 */
package timetable.dialog;

import android.widget.RadioGroup;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingCheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingCheckedChangeHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The id passes through as received, including -1 when RadioGroup reports a cleared
        // selection.
        TimetableSetupSchedulingFragment.onScheduleTypeChecked(this.fragment, radioGroup, i);
    }
}
