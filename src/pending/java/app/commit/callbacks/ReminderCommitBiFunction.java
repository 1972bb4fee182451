/*
 * Stateless two-argument function that casts its inputs and returns
 * ReminderCommitFragment.updateReminderList applied to them.
 */
package app.commit.callbacks;

import app.planner.BaseViewModel;

import java.util.List;

public final class ReminderCommitBiFunction implements app.functions.BinaryFunction {
    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0, java.lang.Object p1) {
        // Because the List cast is raw, its elements are not type-checked at this point.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ReminderCommitFragment.updateReminderList((BaseViewModel.State) p0, (List) p1);
    }
}
