/*
 * One-argument callback that casts its argument to Integer and passes it, with the captured
 * fragment, to periodsTextChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupFormattingFragment;

public final class FormattingIntegerHandler implements cn.k_2 {
    public final TimetableSetupFormattingFragment fragment;

    public FormattingIntegerHandler(TimetableSetupFormattingFragment timetableSetupFormattingFragment) {
        this.fragment = timetableSetupFormattingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only an Integer or null gets through the cast, and any other type throws
        // ClassCastException here.
        return TimetableSetupFormattingFragment.periodsTextChanged(this.fragment, (Integer) obj);
    }
}
