/*
 * Passes each click and its view to the phone dialog fragment's commit-button handler, using the
 * fragment given at construction.
 */
package app.categorypicker;

import android.view.View;

public final class OptionsClickListenerF implements View.OnClickListener {
    public final PhoneDialogFragment owner;

    public OptionsClickListenerF(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        PhoneDialogFragment.onCommitButtonClicked(owner, view);
    }
}
