/*
 * Radio-group listener bound to one TimetableSetupFormattingFragment. Each checked change forwards
 * the group and the new checked id to onFormatCheckedBridge.
 */
package timetable.dialog;

import android.widget.RadioGroup;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupFormattingFragment;

public final class FormattingCheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
    public final TimetableSetupFormattingFragment fragment;

    public FormattingCheckedChangeHandler(TimetableSetupFormattingFragment timetableSetupFormattingFragment) {
        this.fragment = timetableSetupFormattingFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The id passes through as received, including -1 when RadioGroup reports a cleared
        // selection.
        TimetableSetupFormattingFragment.onFormatCheckedBridge(this.fragment, radioGroup, i);
    }
}
