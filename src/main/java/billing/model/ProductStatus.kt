package billing.model

/** What the in-app and subscription statuses share: a product owned under a purchase token. */
interface ProductStatus {
    fun isLocalPurchase(): Boolean
    fun setLocalPurchase(localPurchase: Boolean)
    /**
     * Product and token may be null, as when a status is built without them.
     */
    fun getProduct(): String?
    fun getPurchaseToken(): String?
    fun setPurchaseToken(purchaseToken: String?)
    fun isAlreadyOwned(): Boolean
}
