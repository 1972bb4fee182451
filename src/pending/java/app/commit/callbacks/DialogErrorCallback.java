/*
 * Routes a Throwable delivered through the generic one-argument callback to
 * BaseCommitFragment.onError for the fragment captured in the constructor.
 */
package app.commit.callbacks;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

public final class DialogErrorCallback implements CountCallback {
    public final BaseCommitFragment owner;

    public DialogErrorCallback(BaseCommitFragment baseCommitFragment) {
        this.owner = baseCommitFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // Whatever onError returns goes straight back to the caller. A value that is not a
        // Throwable fails at the cast.
        return BaseCommitFragment.onError(this.owner, (Throwable) value);
    }
}
