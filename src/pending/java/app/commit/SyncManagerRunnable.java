/*
 * Runnable pairing one ActionHost with one BillingRequest; run calls ActionHost.runBillingRequest
 * with both, so running it twice passes the same request object again.
 */
package app.commit;

import app.billing.BillingRequest;
import zalbevik.android.gradehelper.ActionHost;

public final class SyncManagerRunnable implements Runnable {
    public final ActionHost owner;
    public final BillingRequest request;

    public SyncManagerRunnable(ActionHost owner, BillingRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        ActionHost.runBillingRequest(owner, request);
    }
}
