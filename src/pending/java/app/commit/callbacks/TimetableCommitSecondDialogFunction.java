/*
 * Adapts a CountCallback to TimetableCommitFragment.onDeleteDialogConfirmed for the captured
 * fragment, casting the argument to Dialog and returning the handler's result.
 */
package app.commit.callbacks;

import android.app.Dialog;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

public final class TimetableCommitSecondDialogFunction implements app.functions.CountCallback {

    public final TimetableCommitFragment fragment;

    public TimetableCommitSecondDialogFunction(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // Any argument that is not a Dialog throws ClassCastException before the handler runs.
        return TimetableCommitFragment.onDeleteDialogConfirmed(fragment, (Dialog) param1);
    }
}
