/*
 * Passes each click and its view to the phone dialog fragment's archive handler, using the
 * fragment given at construction.
 */
package app.categorypicker;

import android.view.View;

public final class OptionsClickListenerC implements View.OnClickListener {
    public final PhoneDialogFragment owner;

    public OptionsClickListenerC(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        PhoneDialogFragment.onArchiveClicked(owner, view);
    }
}
