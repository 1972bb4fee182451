/*
 * Passes each click and its view to the phone dialog fragment's share handler, using the fragment
 * given at construction.
 */
package app.categorypicker;

import android.view.View;

public final class OptionsClickListenerD implements View.OnClickListener {
    public final PhoneDialogFragment owner;

    public OptionsClickListenerD(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        PhoneDialogFragment.onShareClicked(owner, view);
    }
}
