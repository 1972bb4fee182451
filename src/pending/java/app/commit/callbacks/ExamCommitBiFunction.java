/*
 * Stateless two-argument function that casts its inputs and returns ExamCommitFragment.updateItems
 * applied to them.
 */
package app.commit.callbacks;

import app.planner.BaseViewModel;

import java.util.List;

public final class ExamCommitBiFunction implements app.functions.BinaryFunction {
    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object p0, java.lang.Object p1) {
        // The List cast is raw, so its element type is not checked at this point.
        return zalbevik.android.gradehelper.presentation.commit.fragment.ExamCommitFragment.updateItems((BaseViewModel.State) p0, (List) p1);
    }
}
