package app.billing

/** The product ids that grant premium: the lifetime product and the current subscriptions. */
object PremiumSkus {
    /**
     * Lifetime ids come first, then subscription ids; duplicates are kept.
     */
    @Suppress("UNCHECKED_CAST")
    fun skus(): List<String> =
        (ProductIds.INSTANCE.lifetimeSkus as List<String>) + (ProductIds.INSTANCE.subscriptionSkus as List<String>)
}
