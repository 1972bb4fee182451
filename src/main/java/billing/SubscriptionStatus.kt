/*
 * Holds one subscription's state as plain properties that default to zero, false or null, and
 * exposes the ownership part through ProductStatus. product and isAlreadyOwned are fixed at
 * construction and only read; the local purchase flag and the purchase token can be changed
 * afterwards through the setters.
 */
package billing

import billing.model.ProductStatus

/** One row of the subscriptions table: a subscription's state as the billing server reports it. */
class SubscriptionStatus(
    val primaryKey: Int = 0,
    val subscriptionStatusJson: String? = null,
    private var isAlreadyOwned: Boolean = false,
    private var isLocalPurchase: Boolean = false,
    private var product: String? = null,
    private var purchaseToken: String? = null,
    val isEntitlementActive: Boolean = false,
    val willRenew: Boolean = false,
    val activeUntilMillis: Long = 0,
    val isGracePeriod: Boolean = false,
    val isAccountHold: Boolean = false,
    val isPaused: Boolean = false,
    val isAcknowledged: Boolean = false,
    val autoResumeTimeMillis: Long = 0,
) : ProductStatus {
    override fun isLocalPurchase() = isLocalPurchase

    /**
     * Changes this instance in place, so every holder of the same object sees the new value.
     */
    override fun setLocalPurchase(localPurchase: Boolean) {
        isLocalPurchase = localPurchase
    }

    override fun getProduct() = product

    override fun getPurchaseToken() = purchaseToken

    override fun setPurchaseToken(purchaseToken: String?) {
        this.purchaseToken = purchaseToken
    }

    override fun isAlreadyOwned() = isAlreadyOwned
}
