/*
 * Adapts the purchases callback to BillingManager. It forwards each billing result and list,
 * together with the captured manager, to BillingManager.handlePurchasesUpdated for processing.
 */
package app.billing;

import billingclient.PurchasesCallback;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchasesUpdatedListener implements PurchasesCallback {
    public final BillingManager owner;

    public PurchasesUpdatedListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(BillingResult billingResult, List list) {
            BillingManager.handlePurchasesUpdated(owner, billingResult, list);
    }
}
