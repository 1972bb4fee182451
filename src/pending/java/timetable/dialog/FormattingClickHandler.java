/*
 * Click listener that forwards the clicked View, together with the captured
 * TimetableSetupFormattingFragment, to onNumberOfPeriodsClickBridge.
 */
package timetable.dialog;

import android.view.View;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupFormattingFragment;

public final class FormattingClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction, so each click reports to this one fragment.
     */
    public final TimetableSetupFormattingFragment fragment;

    public FormattingClickHandler(TimetableSetupFormattingFragment timetableSetupFormattingFragment) {
        this.fragment = timetableSetupFormattingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TimetableSetupFormattingFragment.onNumberOfPeriodsClickBridge(this.fragment, view);
    }
}
