/*
 * Adapts the product-details callback to BillingManager. It forwards each billing result and list,
 * together with the captured manager, to BillingManager.handleProductDetails.
 */
package app.billing;

import billingclient.ProductDetailsCallback;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class ProductDetailsListener implements ProductDetailsCallback {
    public final BillingManager owner;

    public ProductDetailsListener(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(BillingResult billingResult, List list) {
        BillingManager.handleProductDetails(this.owner, billingResult, list);
    }
}
