/*
 * Gathers the purchase state in one object per process. The stored in-app and subscription
 * statuses are mirrored into hot StateFlows, and premium comes from asking BillingClientLifecycle.
 * The RevenueCat customer is whatever updateCustomerInfo last set. Writes go through
 * StatusRepository, whose flows then update the mirrored lists; restored subscriptions are also
 * kept in memory for this process only.
 */
package app.billing

import app.status.repository.StatusRepository
import billing.SubscriptionStatus
import billing.model.InAppStatus
import billing.model.ProductWithPurchaseToken
import com.revenuecat.purchases.CustomerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import ti.SettingsStore

/**
 * The purchase status of the planner: the statuses stored in the billing database, the products
 * the device owns through Play Billing and the RevenueCat customer; one per process.
 */
class PlannerUseCase private constructor(
    private val statusRepository: StatusRepository,
    val settingsStore: SettingsStore,
    private val billingClientLifecycle: BillingClientLifecycle
) {
    /**
     * Uses the IO dispatcher with a supervisor job, so one failing collection does not cancel the
     * other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Eager sharing starts collection at construction; until the database emits, readers see empty
     * lists.
     */
    private val inAppStatuses: StateFlow<List<InAppStatus>> =
        statusRepository.observeInAppStatus().stateIn(scope, SharingStarted.Eagerly, emptyList())
    private val subscriptionStatuses: StateFlow<List<SubscriptionStatus>> =
        statusRepository.observeSubscriptionStatus().stateIn(scope, SharingStarted.Eagerly, emptyList())
    private val premium = MutableStateFlow(false)
    private val customerInfo = MutableStateFlow<CustomerInfo?>(null)
    private val restoredProducts = MutableStateFlow<List<ProductWithPurchaseToken>>(emptyList())

    fun subscriptions(): StateFlow<List<SubscriptionStatus>> = subscriptionStatuses

    fun inAppProducts(): StateFlow<List<InAppStatus>> = inAppStatuses

    fun subscriptionStatus(): StateFlow<List<SubscriptionStatus>> = subscriptionStatuses

    fun inAppStatus(): StateFlow<List<InAppStatus>> = inAppStatuses

    /** True while the device owns a premium product. */
    fun purchaseStatus(): StateFlow<Boolean> = premium

    fun customerInfo(): StateFlow<CustomerInfo?> = customerInfo

    fun restoredProducts(): StateFlow<List<ProductWithPurchaseToken>> = restoredProducts

    /** Asks the store again for the owned products. */
    suspend fun refreshStatus(): Result<Unit> = runCatching {
        // Any exception from the store query ends up in the Result; premium is then left unchanged
        // because the next line is skipped.
        billingClientLifecycle.checkStatus()
        premium.value = billingClientLifecycle.isPremium()
    }

    fun updateCustomerInfo(info: CustomerInfo) {
        customerInfo.value = info
    }

    /** Whether the user is premium (ad-free), after refreshing the owned products. */
    suspend fun fetchCustomerInfo(): Boolean {
        // The Result is not checked. On failure this returns the premium value from the last
        // successful refresh, or false if there was none yet.
        refreshStatus()
        return premium.value
    }

    /** Stores an in-app purchase of this device as acknowledged. */
    suspend fun acknowledgeProduct(product: String, purchaseToken: String): Result<Unit> = runCatching {
        // Marks the product as owned, bought on this device and acknowledged, all in one record; a
        // failed write comes back as a failed Result.
        statusRepository.updateInAppStatuses(listOf(InAppStatus(
            isAlreadyOwned = true, isLocalPurchase = true, product = product,
            purchaseToken = purchaseToken, isAcknowledged = true
        )))
    }

    /** Stores a subscription of this device and lists it as restored. */
    suspend fun restoreProduct(product: String, purchaseToken: String): Result<Unit> = runCatching {
        statusRepository.updateSubscriptionStatuses(listOf(SubscriptionStatus(
            isAlreadyOwned = true, isLocalPurchase = true, product = product, purchaseToken = purchaseToken
        )))
        // Appended only after the database write succeeds; the same product and token restored
        // twice appear twice.
        restoredProducts.value = restoredProducts.value + ProductWithPurchaseToken(product, purchaseToken)
    }

    /**
     * A transfer is stored exactly like a local acknowledgement or restore.
     */
    suspend fun transferInAppProduct(product: String, purchaseToken: String): Result<Unit> =
        acknowledgeProduct(product, purchaseToken)

    suspend fun transferSubscription(product: String, purchaseToken: String): Result<Unit> =
        restoreProduct(product, purchaseToken)

    companion object {
        @Volatile private var instance: PlannerUseCase? = null

        // The first call's arguments build the only instance; the arguments of later calls are not
        // used.
        fun getInstance(
            statusRepository: StatusRepository,
            settingsStore: SettingsStore,
            billingClientLifecycle: BillingClientLifecycle
        ): PlannerUseCase =
            instance ?: synchronized(this) {
                instance ?: PlannerUseCase(statusRepository, settingsStore, billingClientLifecycle).also {
                    instance = it
                }
            }
    }
}
