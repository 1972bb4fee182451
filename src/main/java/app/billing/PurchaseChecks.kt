package app.billing

import billing.model.ProductStatus
import com.android.billingclient.api.Purchase

/** Whether a product is owned, as the server's statuses or the device's purchases tell. */
object PurchaseChecks {
    /**
     * A null list counts as not owned. On the server, a matching status must also be marked
     * already owned.
     */
    fun isOnServer(statuses: List<ProductStatus>?, product: String): Boolean =
        statuses?.any { it.getProduct() == product && it.isAlreadyOwned() } == true

    /**
     * Any purchase state counts here, pending included.
     */
    fun isOnDevice(purchases: List<Purchase>?, product: String): Boolean =
        purchases?.any { product in it.products } == true
}
