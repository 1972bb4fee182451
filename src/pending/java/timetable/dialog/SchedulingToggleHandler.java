/*
 * Click listener that forwards the clicked View, together with the captured
 * TimetableSetupSchedulingFragment, to onNumberOfDaysClick.
 */
package timetable.dialog;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingToggleHandler implements View.OnClickListener {
    /**
     * Fixed at construction, so every click reports to this one fragment.
     */
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingToggleHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimetableSetupSchedulingFragment.onNumberOfDaysClick(this.fragment, view);
    }
}
