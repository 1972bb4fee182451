/*
 * Runnable that captures a progress dialog, a BillingHelper and an activity. When it runs, it
 * passes all three to BillingHelper.runPurchase, so the purchase call happens on whatever thread
 * runs it.
 */
package app.billing;

import android.app.Activity;

import app.dialog.ProgressDialog;

public final class BillingPurchaseTask implements Runnable {
    public final ProgressDialog billingClient;
    public final BillingHelper productConfig;
    public final Activity activity;

    public BillingPurchaseTask(ProgressDialog billingClient, BillingHelper productConfig, Activity activity) {
        this.billingClient = billingClient;
        this.productConfig = productConfig;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BillingHelper.runPurchase(this.billingClient, this.productConfig, this.activity);
    }
}
