/*
 * Hands each incoming request key and result Bundle, together with the stored phone dialog
 * fragment, to onHideCommitButton.
 */
package app.categorypicker;

import android.os.Bundle;

public final class OptionsResultForwarderG implements e5.p_2 {
    public final PhoneDialogFragment owner;

    public OptionsResultForwarderG(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String requestKey, Bundle result) {
        PhoneDialogFragment.onHideCommitButton(owner, requestKey, result);
    }
}
