/*
 * TernaryFunction that calls TimetableCommitFragment.onDaysSelected with a fragment and list
 * captured at construction, followed by the three call arguments cast to ProgressDialog, int[] and
 * List.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

import java.util.List;

public final class TimetableCommitSelectionFunction implements app.functions.TernaryFunction {

    public final TimetableCommitFragment fragment;

    /**
     * The list given at construction is stored and passed as is, so the handler sees that same
     * instance, including any later changes the caller makes to it.
     */
    public final List items;

    public TimetableCommitSelectionFunction(TimetableCommitFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final Object invoke(Object param1, Object param2, Object param3) {
        return TimetableCommitFragment.onDaysSelected(fragment, items, (app.dialog.ProgressDialog) param1, (int[]) param2, (List) param3);
    }
}
