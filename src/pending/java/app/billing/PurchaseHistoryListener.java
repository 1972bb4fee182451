/*
 * Adapts the purchases callback to BillingManager. It forwards each billing result and list,
 * together with the captured manager, to BillingManager.handlePurchaseHistory.
 */
package app.billing;

import billingclient.PurchasesCallback;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchaseHistoryListener implements PurchasesCallback {
    public final BillingManager owner;

    public PurchaseHistoryListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(BillingResult billingResult, List list) {
            BillingManager.handlePurchaseHistory(owner, billingResult, list);
    }
}
