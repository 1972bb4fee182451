// Stand-in for Google Play Billing (com.android.billingclient:billing), a billing service that
// cannot be reached here: only the members the app calls. It answers unpaid: it owns no purchase
// and every purchase flow ends without payment. Product details list the ids asked for. Only a
// test's own call (grantForTest) may add an owned purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

abstract class BillingClient {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val FEATURE_NOT_SUPPORTED = -2
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    abstract fun isReady(): Boolean
    abstract fun startConnection(listener: BillingClientStateListener)
    abstract fun endConnection()
    abstract fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener)
    abstract fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener)
    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult
    abstract fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener)

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        // This build checks nothing; Play Billing's build throws when enablePendingPurchases was
        // not called.
        fun build(): BillingClient = LocalBillingClient(listener)
    }

    companion object {
        /** Purchases owned on this device: empty unless a test grants one. */
        private val owned = mutableListOf<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        /** For tests only: the device now owns [productId] of [productType]. */
        @JvmStatic
        fun grantForTest(productId: String, productType: String) {
            synchronized(owned) {
                owned += Purchase(productType, listOf(productId), "token-$productId", Purchase.PurchaseState.PURCHASED, true)
            }
        }

        /** For tests only: forget every purchase granted. */
        @JvmStatic
        fun clearForTest() = synchronized(owned) { owned.clear() }

        internal fun owned(type: String) = synchronized(owned) { owned.filter { it.productType == type } }
    }
}

private class LocalBillingClient(private val listener: PurchasesUpdatedListener?) : BillingClient() {
    private var ready = false
    private fun ok() = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    override fun isReady() = ready

    /**
     * Reports OK at once, inside the call; Play Billing connects to the Play Store service and
     * answers later.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        ready = true
        listener.onBillingSetupFinished(ok())
    }

    override fun endConnection() {
        ready = false
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Answered inside the call with OK even for ids Play Billing would not know, since it
        // returns only products set up for the app.
        listener.onProductDetailsResponse(ok(), params.productList.map { ProductDetails.of(it.productId, it.productType) })
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(ok(), owned(params.productType))
    }

    /** No payment can be taken: the flow ends as if the user had left the sheet. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Play Billing returns OK when its sheet opens and reports the outcome later; here
        // USER_CANCELED is both returned and sent at once, with null purchases.
        val result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build()
        listener?.onPurchasesUpdated(result, null)
        return result
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // OK for any token, even one never granted; Play Billing checks the token with Google
        // Play.
        listener.onAcknowledgePurchaseResponse(ok())
    }
}

class BillingResult private constructor(val responseCode: Int, val debugMessage: String) {
    class Builder internal constructor() {
        private var code = BillingClient.BillingResponseCode.OK
        private var message = ""
        fun setResponseCode(code: Int) = apply { this.code = code }
        fun setDebugMessage(message: String) = apply { this.message = message }
        fun build() = BillingResult(code, message)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected() {}
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = BillingClient.ProductType.INAPP
            fun setProductId(id: String) = apply { this.id = id }
            fun setProductType(type: String) = apply { this.type = type }
            fun build() = Product(id, type)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = listOf<Product>()
        fun setProductList(list: List<Product>) = apply { this.list = list }
        fun build() = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = BillingClient.ProductType.INAPP
        fun setProductType(type: String) = apply { this.type = type }
        fun build() = QueryPurchasesParams(type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
