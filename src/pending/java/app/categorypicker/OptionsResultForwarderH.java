/*
 * Hands each incoming request key and result Bundle, together with the stored phone dialog
 * fragment, to onShowCommitButton.
 */
package app.categorypicker;

import android.os.Bundle;

public final class OptionsResultForwarderH implements e5.p_2 {
    public final PhoneDialogFragment owner;

    public OptionsResultForwarderH(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String requestKey, Bundle result) {
        PhoneDialogFragment.onShowCommitButton(owner, requestKey, result);
    }
}
