// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing): the
// details of a product id the app asks for. Subscriptions carry one base-plan offer with one
// pricing phase, one-time products one offer; prices are fixed placeholders.
package com.android.billingclient.api

class ProductDetails private constructor(
    val productId: String,
    val productType: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: MutableList<SubscriptionOfferDetails>?,
) {
    /**
     * Both are the product id in this stub, where Play Billing gives the title and name set for
     * the product.
     */
    val title: String get() = productId
    val name: String get() = productId

    class OneTimePurchaseOfferDetails internal constructor(val priceAmountMicros: Long, val formattedPrice: String) {
        /**
         * Fixed at EUR here, unlike Play Billing, which reports the currency the price is actually
         * shown in.
         */
        val priceCurrencyCode: String get() = "EUR"
    }

    class SubscriptionOfferDetails internal constructor(
        val basePlanId: String,
        val offerId: String?,
        val offerToken: String,
        val pricingPhases: PricingPhases,
    )

    class PricingPhases internal constructor(val pricingPhaseList: MutableList<PricingPhase>)

    class PricingPhase internal constructor(val priceAmountMicros: Long, val formattedPrice: String, val billingPeriod: String) {
        val priceCurrencyCode: String get() = "EUR"
    }

    companion object {
        internal fun of(productId: String, productType: String): ProductDetails {
            if (productType == BillingClient.ProductType.INAPP) {
                return ProductDetails(productId, productType, OneTimePurchaseOfferDetails(19_990_000L, "€19.99"), null)
            }
            val yearly = productId.contains("yearly")
            val phase = if (yearly) PricingPhase(9_990_000L, "€9.99", "P1Y") else PricingPhase(1_990_000L, "€1.99", "P1M")
            val offer = SubscriptionOfferDetails(productId, null, "offer-$productId", PricingPhases(mutableListOf(phase)))
            return ProductDetails(productId, productType, null, mutableListOf(offer))
        }
    }
}
