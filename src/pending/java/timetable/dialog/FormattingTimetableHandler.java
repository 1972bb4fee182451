/*
 * One-argument callback that casts its argument to Timetable.EntryMode and passes it, with the
 * captured fragment, to formatSelectionChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupFormattingFragment;

import zalbevik.android.gradehelper.realm.Timetable;

public final class FormattingTimetableHandler implements cn.k_2 {
    public final TimetableSetupFormattingFragment fragment;

    public FormattingTimetableHandler(TimetableSetupFormattingFragment timetableSetupFormattingFragment) {
        this.fragment = timetableSetupFormattingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument passes through the cast unchanged, and any type other than EntryMode
        // throws ClassCastException.
        return TimetableSetupFormattingFragment.formatSelectionChanged(this.fragment, (Timetable.EntryMode) obj);
    }
}
