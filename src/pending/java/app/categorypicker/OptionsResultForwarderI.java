/*
 * Hands each incoming request key and result Bundle, together with the stored phone dialog
 * fragment, to onPositiveDismissConfirmed.
 */
package app.categorypicker;

import android.os.Bundle;

public final class OptionsResultForwarderI implements e5.p_2 {
    public final PhoneDialogFragment owner;

    public OptionsResultForwarderI(final PhoneDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String requestKey, Bundle result) {
        PhoneDialogFragment.onPositiveDismissConfirmed(owner, requestKey, result);
    }
}
