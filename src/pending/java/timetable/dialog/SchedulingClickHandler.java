/*
 * Click listener that forwards the clicked View, together with the captured
 * TimetableSetupSchedulingFragment, to onNumberOfWeeksClicked.
 */
package timetable.dialog;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction, so every click reports to this same fragment.
     */
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingClickHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimetableSetupSchedulingFragment.onNumberOfWeeksClicked(this.fragment, view);
    }
}
