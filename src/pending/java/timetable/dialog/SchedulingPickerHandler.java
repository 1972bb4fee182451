/*
 * Three-argument callback that captures an int, a g8.c_2 and a fragment at construction. Each
 * invoke hands those three, then the call's g8.c_2, Integer and CharSequence, to
 * onStartWeekChoice.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

public final class SchedulingPickerHandler implements cn.p_2 {
    public final int index;
    public final g8.c_2 dialog;
    public final TimetableSetupSchedulingFragment fragment;

    public SchedulingPickerHandler(int i, g8.c_2 dialog, TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.index = i;
        this.dialog = dialog;
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The captured values come first in the argument list and the per-call values follow, each
        // cast to its expected type.
        return TimetableSetupSchedulingFragment.onStartWeekChoice(this.index, this.dialog, this.fragment, (g8.c_2) obj, (Integer) obj2, (CharSequence) obj3);
    }
}
