/*
 * Three-argument callback that captures a fragment and a List. Each invoke passes both, followed
 * by a g8.c_2, an int array and a second List, to onDaysSelected.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

import java.util.List;

public final class SchedulingItemHandler implements cn.p_2 {
    public final TimetableSetupSchedulingFragment fragment;
    public final List list;

    public SchedulingItemHandler(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment, List list) {
        this.fragment = timetableSetupSchedulingFragment;
        this.list = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Two lists reach the callee: the one captured at construction, then the one given as the
        // third argument.
        return TimetableSetupSchedulingFragment.onDaysSelected(this.fragment, this.list, (g8.c_2) obj, (int[]) obj2, (List) obj3);
    }
}
