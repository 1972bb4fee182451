/*
 * Adapts the product-details callback to BillingManager. It forwards each billing result and list,
 * together with the captured manager, to BillingManager.handleSkuDetails.
 */
package app.billing;

import billingclient.ProductDetailsCallback;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class SkuDetailsListener implements ProductDetailsCallback {
    public final BillingManager owner;

    public SkuDetailsListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(BillingResult billingResult, List list) {
        BillingManager.handleSkuDetails(this.owner, billingResult, list);
    }
}
