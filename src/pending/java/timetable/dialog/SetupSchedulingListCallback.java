/*
 * Callback that casts its argument to a raw List and passes it, with the bound fragment, to
 * TimetableSetupSchedulingFragment.onDaysSummaryChanged.
 */
package timetable.dialog;

import zalbevik.android.gradehelper.presentation.timetable.dialog.TimetableSetupSchedulingFragment;

import java.util.List;

public final class SetupSchedulingListCallback implements cn.k_2 {
    public final /* synthetic */ TimetableSetupSchedulingFragment fragment;

    public /* synthetic */ SetupSchedulingListCallback(TimetableSetupSchedulingFragment timetableSetupSchedulingFragment) {
        this.fragment = timetableSetupSchedulingFragment;
    }

    @Override // cn.k_2
    public final Object invoke(Object list) {
        // Only the List type is checked by this cast; element types are unchecked until the
        // elements are used.
        return TimetableSetupSchedulingFragment.onDaysSummaryChanged(this.fragment, (List) list);
    }
}
