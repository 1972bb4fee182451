/*
 * Passes each click and its view to the phone dialog fragment's close handler, using the fragment
 * given at construction.
 */
package app.categorypicker;

import android.view.View;

public final class OptionsClickListenerE implements View.OnClickListener {
    public final PhoneDialogFragment owner;

    public OptionsClickListenerE(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        PhoneDialogFragment.onCloseClicked(owner, view);
    }
}
