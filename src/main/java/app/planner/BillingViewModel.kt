/*
 * Turns product ids into Play Billing purchase requests for the UI. Purchases and product details
 * come from the application's billingClientLifecycle, and server-side ownership comes from the
 * sync manager. Requests and premium results are sent out as Event values on LiveData for an
 * observer to act on. startPurchase checks device and server ownership before it picks a
 * subscription offer. launchPurchase skips those checks and sends a plain request for one-time
 * products. restorePurchases only asks billingClientLifecycle to refresh, and the new purchases
 * reach this class through the same streams.
 */
package app.planner

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.PremiumSkus
import app.billing.PurchaseChecks
import app.ui.extensions.Event
import app.ui.extensions.combineStateIn
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.ReplacementMode
import com.android.billingclient.api.ProductDetails
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.launch

class BillingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This cast requires the app's Application class to be MyApplication, otherwise constructing
     * the ViewModel throws ClassCastException.
     */
    private val myApplication = application as MyApplication

    private val inAppPurchases = myApplication.billingClientLifecycle.purchases
    private val subscriptionPurchases = myApplication.billingClientLifecycle.subscriptions
    /**
     * Holds in-app purchases followed by subscription purchases, in that order, combined in
     * viewModelScope. startPurchase and checkPremium read its current value synchronously rather
     * than collecting it.
     */
    private val allPurchases = inAppPurchases.combineStateIn(
        subscriptionPurchases, viewModelScope,
        SharingStarted.WhileSubscribed(),
        { inApp, subs -> inApp + subs }
    )

    private val subscriptionDetails = myApplication.billingClientLifecycle.subscriptionProducts
    private val inAppDetails = myApplication.billingClientLifecycle.inAppProducts

    /**
     * The server's view of ownership, which startPurchase compares with the device's purchases to
     * spot a mismatch.
     */
    private val serverPurchases = myApplication.createSyncManager().subscriptionStatus()


    private val mutablePurchaseRequest = MutableLiveData<Event<BillingFlowParams>>()
    val purchaseRequest: MutableLiveData<Event<BillingFlowParams>> get() = mutablePurchaseRequest

    private val mutablePremiumStatus = MutableLiveData<Event<String?>>()
    val premiumStatus: MutableLiveData<Event<String?>> get() = mutablePremiumStatus


    /**
     * Looks the id up only in the in-app product details and builds params without an offer token,
     * as one-time products take none. An unknown id, or details not loaded yet, only logs an error
     * and emits nothing.
     */
    fun launchPurchase(product: String) {
        inAppDetails.value?.get(product)?.let { productDetails ->
            val billingParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                )
                .build()

            // LiveData.setValue must run on the main thread, so this method has to be called from
            // there.
            mutablePurchaseRequest.value = Event(billingParams)
        } ?: Log.e("BillingViewModel", "Could not find ProductDetails to make purchase.")
    }

    /**
     * Outcomes by ownership: owned on device and server is logged as a top-up and carries on to
     * purchase. Owned on device only or on server only logs and returns. Owned on neither carries
     * on to a normal purchase. For example, a subscription found only in serverPurchases stops at
     * the second return.
     */
    fun startPurchase(product: String, isUpgrade: Boolean = false) {
        val isProductOnServer = PurchaseChecks.isOnServer(serverPurchases.value, product)
        val isProductOnDevice = PurchaseChecks.isOnDevice(allPurchases.value, product)

        Log.d("Billing", "$product - isProductOnServer: $isProductOnServer, isProductOnDevice: $isProductOnDevice")

        // This branch has no return, so the top-up case falls through to the offer lookup and
        // purchase below.
        if (isProductOnDevice && isProductOnServer) {
            // User is trying to "top up"
            Log.d("Billing", "User is trying to top up: $product. ")

        } else if (isProductOnDevice && !isProductOnServer) {

            // The local APIs indicate a purchase has already been made, but the
            // server doesn't show the purchase. This is an unexpected state.
            Log.e(
                "Billing", "The Google Play Billing Library APIs indicate that" +
                        "this Product is already owned, but the purchase token is not registered with the server. " +
                        "There might be an issue registering the purchase token."
            )
            return
        } else if (!isProductOnDevice && isProductOnServer) {

            // The user owns this item, but possibly from another Google account.
            Log.w(
                "Billing", "WHOA! The server says that the user already owns this item: " + product +
                        ". This could be from another Google account. You should warn the user that " +
                        "they are trying to buy something from Google Play that they might already have access to from another purchase, " +
                        "possibly from a different Google account on another device.\n" +
                        "You can choose to block this purchase.\n" +
                        "If you are able to cancel the existing subscription on the server, you should allow the user " +
                        "to subscribe with Google Play, and then cancel the subscription after this new subscription is complete. " +
                        "This will allow the user to seamlessly transition their payment method from an existing payment method to this Google Play account."
            )
            return
        }

        // Only subscription details are searched here, so an id known only as an in-app product
        // stops at this check.
        val productDetails = subscriptionDetails.value?.get(product)
        if (productDetails == null) {
            Log.e("BillingViewModel", "Could not find ProductDetails to make purchase.")
            return
        }
        // When subscriptionOfferDetails is null, both this and cheapestOfferToken stay null and no
        // request is emitted.
        val localSubscriptionOfferDetails =
            productDetails.subscriptionOfferDetails?.let {
                copyToMutableList(it)
            }
        val cheapestOfferToken = localSubscriptionOfferDetails?.let {
            findCheapestOfferToken(it)
        }
        if (isUpgrade) { // User is trying to upgrade or downgrade their subscription

            // The token of the last known purchase is used as the old token
            var oldToken = ""
            // Ends holding the token of the last element, which is a subscription whenever any
            // exist, because subscriptions come after in-app purchases. An empty list keeps the
            // initial value.
            for (purchase in allPurchases.value) {
                oldToken = purchase.purchaseToken
            }

            // The upgrade parameters are built but not launched
            cheapestOfferToken?.let { token ->
                buildUpgradeParams(productDetails, token, oldToken)
            }
            return
        }

        // Two chained lets: a null token skips both building the params and emitting them.
        cheapestOfferToken?.let { token ->
            buildOfferParams(
                productDetails,
                token
            )
        }?.let { billingParams ->
            mutablePurchaseRequest.value = Event(billingParams)
        }
    }

    /** Asks Play again for what the device owns; BillingClientLifecycle publishes the result. */
    fun restorePurchases() {
        // Running in viewModelScope means the refresh is cancelled if the ViewModel is cleared
        // before it finishes.
        viewModelScope.launch { myApplication.billingClientLifecycle.checkStatus() }
    }

    /**
     * Checks the premium SKUs in the order PremiumSkus.skus() returns them and stops at the first
     * one owned on the device. When none is owned, it posts an Event holding null.
     */
    fun checkPremium() {
        val hasPremium = PremiumSkus.skus().find {
            PurchaseChecks.isOnDevice(allPurchases.value, it)
        }
        Log.d("BillingViewModel", "hasPremium: $hasPremium")
        hasPremium?.let {
            if (it.length == 1) {
                mutablePremiumStatus.value = Event(it)
            } else
                mutablePremiumStatus.value = Event(null)
        } ?: kotlin.run {
            mutablePremiumStatus.value = Event(null)
        }
    }

    /**
     * Find the lowest priced subscription offer.
     */
    private fun findCheapestOfferToken(subscriptionOfferDetails: MutableList<ProductDetails.SubscriptionOfferDetails>): String {
        // Compares single pricing phases rather than an offer's summed price, so the offer holding
        // the lowest single phase wins. Example: offer A has phases 0 (a free trial) and 4,990,000
        // micros, and offer B has one phase of 2,990,000. A wins at 0. Strict < keeps the earlier
        // offer on ties. With no offers or no phases, the token stays at its initial value.
        var priceTotal = Integer.MAX_VALUE
        var offerToken: String = ""

        if (subscriptionOfferDetails.size > 0) {
            subscriptionOfferDetails.forEach {
                for (pPhase in it.pricingPhases.pricingPhaseList) {
                    if (pPhase.priceAmountMicros < priceTotal) {
                        priceTotal = pPhase.priceAmountMicros.toInt()
                        offerToken = it.offerToken
                    }
                }
            }
        }
        return offerToken
    }


    /**
     * Shallow copy: a new list holding the same SubscriptionOfferDetails objects in the same
     * order.
     */
    private fun copyToMutableList(pricingPhases: MutableList<ProductDetails.SubscriptionOfferDetails>):
            MutableList<ProductDetails.SubscriptionOfferDetails> {
        val list = emptyList<ProductDetails.SubscriptionOfferDetails>().toMutableList()
        pricingPhases.forEach {
            list.add(it)
        }
        return list
    }

    /**
     * A single-product request carrying the chosen offer token, with no SubscriptionUpdateParams,
     * unlike buildUpgradeParams.
     */
    private fun buildOfferParams(
        productDetails: ProductDetails,
        offerToken: String
    ): BillingFlowParams {
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        // For One Time Products, setOfferToken method shouldn't be called.
                        // For subscriptions, to get an offer token, call ProductDetails.subscriptionOfferDetails()
                        // for a list of offers that are available to the user
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
    }

    /**
     * Adds SubscriptionUpdateParams to the product params. oldToken names the purchase being
     * replaced, and the CHARGE_FULL_PRICE replacement mode is requested.
     */
    private fun buildUpgradeParams(
        productDetails: ProductDetails,
        offerToken: String,
        oldToken: String
    ): BillingFlowParams {
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        // For One Time Products, setOfferToken method shouldn't be called.
                        // For subscriptions, to get an offer token, call ProductDetails.subscriptionOfferDetails()
                        // for a list of offers that are available to the user
                        .setOfferToken(offerToken)
                        .setProductDetails(productDetails)
                        .build()
                )
            )
            .setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldToken)
                    .setSubscriptionReplacementMode(ReplacementMode.CHARGE_FULL_PRICE)
                    .build()
            )
            .build()
    }


    companion object
}
