/*
 * Casts its argument to PurchasesError and returns AuthRepository.onSignInError for it; a null
 * argument passes the cast unchanged.
 */
package app.attendance;

import app.functions.CountCallback;
import com.revenuecat.purchases.PurchasesError;

public final class PurchasesErrorConverter implements CountCallback {
    @Override
    public final Object invoke(Object purchasesError) {
        return AuthRepository.onSignInError((PurchasesError) purchasesError);
    }
}
