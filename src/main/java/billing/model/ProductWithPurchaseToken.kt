/*
 * Pairs a product id with its purchase token as an immutable value, equal to another only when
 * both strings match.
 */
package billing.model

class ProductWithPurchaseToken(
    private val product: String,
    private val purchaseToken: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductWithPurchaseToken) return false

        if (product != other.product) return false
        if (purchaseToken != other.purchaseToken) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 * product.hashCode() + purchaseToken.hashCode(), so swapping the two
        // strings usually changes it.
        var result = product.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductWithPurchaseToken(product=$product, purchaseToken=$purchaseToken)"
    }
}
