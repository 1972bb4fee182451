/*
 * Passes each click and its view to the phone dialog fragment's delete handler, using the fragment
 * given at construction.
 */
package app.categorypicker;

import android.view.View;

public final class OptionsClickListenerB implements View.OnClickListener {
    public final PhoneDialogFragment owner;

    public OptionsClickListenerB(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        PhoneDialogFragment.onDeleteClicked(owner, view);
    }
}
