package app.commit.callbacks;

import android.app.Dialog;

import zalbevik.android.gradehelper.presentation.commit.fragment.TimetableCommitFragment;

/**
 * Bridges a CountCallback to TimetableCommitFragment.onSettingsDialogConfirmed for the captured
 * fragment, casting the argument to Dialog and returning that method's result.
 */
public final class TimetableCommitDialogFunction implements app.functions.CountCallback {

    public final TimetableCommitFragment fragment;

    public TimetableCommitDialogFunction(TimetableCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param1) {
        // A non-Dialog argument throws ClassCastException, while null passes the cast.
        return TimetableCommitFragment.onSettingsDialogConfirmed(fragment, (Dialog) param1);
    }
}
