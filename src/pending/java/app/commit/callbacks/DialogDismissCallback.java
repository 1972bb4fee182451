/*
 * Forwards a dialog handed through the generic one-argument callback to
 * BaseCommitFragment.onDialogDismiss, along with the fragment bound at construction.
 */
package app.commit.callbacks;

import android.app.Dialog;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class DialogDismissCallback implements CountCallback {
    public final BaseCommitFragment owner;

    public DialogDismissCallback(BaseCommitFragment baseCommitFragment) {
        this.owner = baseCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast throws ClassCastException for a non-Dialog value. A null passes through
        // unchanged.
        return BaseCommitFragment.onDialogDismiss(this.owner, (Dialog) value);
    }
}
