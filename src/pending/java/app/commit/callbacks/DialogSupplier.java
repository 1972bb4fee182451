/*
 * Produces a dialog on request by asking BaseCommitFragment.provideDialog, using the fragment
 * bound when this supplier was created.
 */
package app.commit.callbacks;

import zalbevik.android.gradehelper.presentation.commit.fragment.BaseCommitFragment;

import kotlin.jvm.functions.Function0;

public final class DialogSupplier implements Function0 {
    public final BaseCommitFragment owner;

    public DialogSupplier(BaseCommitFragment baseCommitFragment) {
        this.owner = baseCommitFragment;
    }

    @Override
    public final Object invoke() {
        // No result is stored here, so each invoke makes a fresh request to the fragment.
        return BaseCommitFragment.provideDialog(this.owner);
    }
}
