/*
 * Tracks the state of one in-app product purchase: product id, purchase token, and flags for
 * ownership, local purchase, registerability and acknowledgement, plus a primary key fixed at
 * construction. The ProductStatus overrides and the extra accessors all read and write the same
 * private fields, and equals and hashCode cover all seven, so any setter call changes both
 * equality and hash. The create factory builds the common owned-purchase record.
 */
package billing.model

class InAppStatus(
    private val primaryKey: Int = 0,
    private var isAlreadyOwned: Boolean = false,
    private var isLocalPurchase: Boolean = false,
    private var product: String?=null,
    private var purchaseToken: String?=null,
    private val isRegisterable: Boolean = false,
    private var isAcknowledged: Boolean = false,
) : ProductStatus  {

    override fun isLocalPurchase(): Boolean {
        return isLocalPurchase
    }

    override fun getProduct(): String? {
        return product
    }

    override fun setLocalPurchase(localPurchase: Boolean) {
        this.isLocalPurchase = localPurchase
    }

    override fun setPurchaseToken(purchaseToken: String?) {
        this.purchaseToken = purchaseToken
    }

    override fun isAlreadyOwned(): Boolean {
        return isAlreadyOwned
    }

    /**
     * Every field counts here, including the mutable flags and primaryKey, so two records for the
     * same product and token are unequal once only one of them has been acknowledged.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAppStatus) return false

        if (primaryKey != other.primaryKey) return false
        if (isAlreadyOwned != other.isAlreadyOwned) return false
        if (isLocalPurchase != other.isLocalPurchase) return false
        if (product != other.product) return false
        if (purchaseToken != other.purchaseToken) return false
        if (isRegisterable != other.isRegisterable) return false
        if (isAcknowledged != other.isAcknowledged) return false

        return true
    }

    override fun getPurchaseToken(): String? {
        return purchaseToken
    }

    fun getPrimaryKey(): Int {
        return primaryKey
    }

    fun isAcknowledged(): Boolean {
        return isAcknowledged
    }

    /**
     * This mixes the same seven fields as equals, and the setters change them, so an instance must
     * not be mutated while it is held as a key in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = primaryKey
        result = 31 * result + isAlreadyOwned.hashCode()
        result = 31 * result + isLocalPurchase.hashCode()
        result = 31 * result + (product?.hashCode() ?: 0)
        result = 31 * result + (purchaseToken?.hashCode() ?: 0)
        result = 31 * result + isRegisterable.hashCode()
        result = 31 * result + isAcknowledged.hashCode()
        return result
    }

    fun isRegisterable(): Boolean {
        return isRegisterable
    }

    fun setAcknowledged(acknowledged: Boolean) {
        this.isAcknowledged = acknowledged
    }

    fun setAlreadyOwned(alreadyOwned: Boolean) {
        this.isAlreadyOwned = alreadyOwned
    }

    fun setProduct(product: String?) {
        this.product = product
    }

    override fun toString(): String {
        return "InAppStatus(primaryKey=$primaryKey, isAlreadyOwned=$isAlreadyOwned, isLocalPurchase=$isLocalPurchase, product=$product, purchaseToken=$purchaseToken, isRegisterable=$isRegisterable, isAcknowledged=$isAcknowledged)"
    }

    companion object {
        fun create(
            product: String,
            purchaseToken: String
        ): InAppStatus {
            // For example, create("a", "t") yields primaryKey 0, product "a", token "t" and
            // isAlreadyOwned true, with every other flag false from the defaults.
            val inAppStatus = InAppStatus()
            inAppStatus.setProduct(product)
            inAppStatus.setPurchaseToken(purchaseToken)
            inAppStatus.setAlreadyOwned(true)
            return inAppStatus
        }


    }


}
