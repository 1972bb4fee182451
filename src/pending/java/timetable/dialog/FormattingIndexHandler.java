/*
 * One-argument callback that casts its argument to Integer and passes it, with the captured
 * fragment, to periodCountChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupFormattingFragment;

public final class FormattingIndexHandler implements cn.k_2 {
    public final TimetableSetupFormattingFragment fragment;

    public FormattingIndexHandler(TimetableSetupFormattingFragment timetableSetupFormattingFragment) {
        this.fragment = timetableSetupFormattingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast keeps a null argument as null, so the callee receives a boxed Integer rather
        // than an int.
        return TimetableSetupFormattingFragment.periodCountChanged(this.fragment, (Integer) obj);
    }
}
