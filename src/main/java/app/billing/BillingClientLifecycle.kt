/*
 * Wraps one Play Billing client for the whole process. The constructor connects it. The setup
 * callback then loads product details into LiveData maps and owned purchases into StateFlows, and
 * purchase updates query the owned lists again. The connection state becomes CONNECTED or
 * FAILED_TO_CONNECT on setup and goes back to NOT_CONNECTED on disconnect. isPremium reads only
 * the cached lists, so it reflects whatever the last successful query stored; checkStatus
 * refreshes them first.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import app.ui.extensions.OneShot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The app's one link to the store's billing client: connects on creation, keeps the product
 * details of the premium products and the purchases the device owns.
 */
class BillingClientLifecycle private constructor(private val application: Application) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /** In-app purchases the device owns. */
    val purchases = MutableStateFlow<List<Purchase>>(emptyList())

    /** Subscription purchases the device owns. */
    val subscriptions = MutableStateFlow<List<Purchase>>(emptyList())

    /**
     * Keyed by product id; stays unset until the first successful details query after a
     * connection.
     */
    val inAppProducts = MutableLiveData<Map<String, ProductDetails>>()
    val subscriptionProducts = MutableLiveData<Map<String, ProductDetails>>()

    /** Result of the last purchase flow, handled once. */
    val purchaseResultEvent = MutableLiveData<OneShot>()

    /** Asks the host to start a sign-in; posted by nothing in this class. */
    val signInRequest = MutableLiveData<Unit>()

    private val connection = MutableStateFlow(ConnectionState.NOT_CONNECTED)

    /**
     * This object is the purchases listener, so every purchase flow result arrives at
     * onPurchasesUpdated.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(this)
    }

    fun connectionState(): StateFlow<ConnectionState> = connection

    override fun onCreate(owner: LifecycleOwner) {
        // Reconnects when an observed lifecycle is created after a disconnect; a client that is
        // already ready is left alone.
        if (!billingClient.isReady()) billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // Only an OK setup triggers the loads; on failure the maps and owned lists keep their
        // previous values.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            connection.value = ConnectionState.CONNECTED
            queryProductDetails(BillingClient.ProductType.SUBS, ProductIds.INSTANCE.subscriptionSkus as List<String>, subscriptionProducts)
            queryProductDetails(BillingClient.ProductType.INAPP, ProductIds.INSTANCE.lifetimeSkus as List<String>, inAppProducts)
            queryPurchases(BillingClient.ProductType.INAPP) { purchases.value = it }
            queryPurchases(BillingClient.ProductType.SUBS) { subscriptions.value = it }
        } else {
            connection.value = ConnectionState.FAILED_TO_CONNECT
        }
    }

    override fun onBillingServiceDisconnected() {
        connection.value = ConnectionState.NOT_CONNECTED
    }

    private fun queryProductDetails(type: String, ids: List<String>, target: MutableLiveData<Map<String, ProductDetails>>) {
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }).build()
        billingClient.queryProductDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // postValue is used because the store's callback need not run on the main thread.
                // The map keys each detail by productId, so a later duplicate id replaces an
                // earlier one.
                target.postValue(list.associateBy { it.productId })
            } else {
                Log.w(TAG, "queryProductDetails $type: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    private fun queryPurchases(type: String, onResult: (List<Purchase>) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
        // A non-OK result is dropped without calling onResult, so the caller's list keeps its last
        // value.
        billingClient.queryPurchasesAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) onResult(list)
        }
    }

    /** Asks the store again for the purchases the device owns. */
    suspend fun checkStatus() {
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            // The two types are queried one after the other; each suspends until its store
            // callback resumes it.
            val owned = suspendCancellableCoroutine { cont -> queryPurchases(type) { cont.resume(it) } }
            if (type == BillingClient.ProductType.INAPP) purchases.value = owned else subscriptions.value = owned
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.d(TAG, "onPurchasesUpdated: ${billingResult.responseCode}")
        // Posted for every response, including cancellations and errors, so observers see the code
        // of each flow once.
        purchaseResultEvent.postValue(OneShot(PurchaseResult(billingResult.responseCode)))
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // The lists are queried again from the store instead of using the delivered purchases,
            // which hold only this flow's result.
            queryPurchases(BillingClient.ProductType.INAPP) { this.purchases.value = it }
            queryPurchases(BillingClient.ProductType.SUBS) { subscriptions.value = it }
        }
    }

    /** Starts the store's purchase flow; returns the store's response code. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        // A client that is not ready is only logged; the call still goes to the store, which
        // answers with its own response code.
        if (!billingClient.isReady()) Log.e(TAG, "launchBillingFlow: BillingClient is not ready")
        return billingClient.launchBillingFlow(activity, params).responseCode
    }

    /** True while the device owns any premium product, current or legacy. */
    fun isPremium(): Boolean {
        val skus = ProductIds.INSTANCE.allSkus
        // A purchase counts only in the PURCHASED state, so a pending one grants nothing; for
        // example, a pending yearly subscription leaves this false.
        return (purchases.value + subscriptions.value).any { purchase ->
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.products.any { it in skus }
        }
    }

    companion object {
        private const val TAG = "BillingLifecycle"

        @Volatile
        private var instance: BillingClientLifecycle? = null

        /**
         * The volatile read skips the lock once the instance is set. The second check inside the
         * lock stops two threads from building two clients. Later calls ignore their application
         * argument.
         */
        fun getInstance(application: Application): BillingClientLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(application).also { instance = it }
            }
    }
}
