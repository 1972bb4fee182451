package app.planner

import android.app.Application
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.revenuecat.purchases.CustomerInfo
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.billing.PlannerUseCase
import app.settings.callbacks.PreferencesHelper

/**
 * Exposes billing data held by the repository and decides, for each user, when to ask the
 * repository to refresh purchase status, caching the last refresh time and the user uid in
 * preferences.
 */
class ProductStatusViewModel(application: Application, private val repository: PlannerUseCase) :
    AndroidViewModel(application) {

    private val prefs = PreferencesHelper.getPreferences(application)

    /**
     * Each flow is obtained from the repository once, at construction, and the getters below hand
     * out these same references.
     */
    private val subscriptions = repository.subscriptions()

    private val inAppProducts = repository.inAppProducts()

    private val subscriptionStatus = repository.subscriptionStatus()

    private val inAppStatus = repository.inAppStatus()

    private val purchaseStatus = repository.purchaseStatus()

    private val customerInfo = repository.customerInfo()

    private val restoredProducts = repository.restoredProducts()

    /**
     * Holds the localized message of the latest failed repository call; it is null until a failure
     * occurs and may receive null when the exception has no message.
     */
    private val errors =
        MutableStateFlow<String?>(null)

    /**
     * Only a successful refresh writes the time and uid, so after a failed refresh the previous
     * cache entries stay untouched.
     */
    private suspend fun fetchAndCacheStatus(uid: String?) {
        val result = repository.refreshStatus()
        if (result.isSuccess) {
            prefs.edit {
                putLong("billing_last_status_update", System.currentTimeMillis())
                putString("billing_current_user_uid", uid)
            }
        }
    }

    fun updateCustomerInfo(customerInfo: CustomerInfo) {
        repository.updateCustomerInfo(customerInfo)
    }

    // Queries the server when the user changed or the cached status is stale or invalid
    fun checkUserChanged(userId: String?) {
        viewModelScope.launch {
            // With no user, the server is queried on every call and the stored uid is cleared, so
            // the next signed-in user is seen as changed.
            if (userId == null) {
                fetchAndCacheStatus(null)
                return@launch
            }

            val previousUserUid = prefs.getString("billing_current_user_uid", null)
            if (previousUserUid == userId) {
                val currentTime = System.currentTimeMillis()
                // If no time was stored, the Long.MIN_VALUE default makes currentTime -
                // lastStatusUpdate wrap to a large negative number whose absolute value exceeds
                // the interval, so a refresh follows.
                val lastStatusUpdate = prefs.getLong("billing_last_status_update", Long.MIN_VALUE)
                // A stored time in the future, for example after the device clock was set back, is
                // treated as invalid and forces a refresh.
                if (lastStatusUpdate > currentTime) {
                    Log.i(
                        "ProductStatusViewModel", "userChanged: QUERIED SERVER - last status update time is invalid"
                    )
                    fetchAndCacheStatus(userId)
                } else if (abs(currentTime - lastStatusUpdate) > statusRefreshIntervalMs) {
                    Log.i("ProductStatusViewModel", "userChanged: QUERIED SERVER - interval has passed")
                    fetchAndCacheStatus(userId)
                } else {
                    Log.i("ProductStatusViewModel", "userChanged: DID NOT QUERY SERVER")
                }
            } else {
                Log.i("ProductStatusViewModel", "userChanged: QUERIED SERVER - user uid has changed")
                fetchAndCacheStatus(userId)
            }
        }
    }

    fun getSubscriptions() = inAppProducts

    fun getInAppProducts() = subscriptionStatus

    fun getSubscriptionStatus() = inAppStatus

    fun getInAppStatus() = purchaseStatus

    fun getCustomerInfo() = customerInfo

    /**
     * Suspends until the repository returns; unlike the other calls it is not launched in
     * viewModelScope, so the caller's coroutine runs it.
     */
    suspend fun fetchCustomerInfo() = repository.fetchCustomerInfo()

    fun getRestoredProducts() = restoredProducts

    /**
     * Failures are emitted into errors; a success emits nothing and does not update the cached
     * timestamp read by checkUserChanged.
     */
    fun refreshPurchases() {
        viewModelScope.launch {
            val result = repository.refreshStatus()
            if (result.isFailure) {
                errors.emit(result.exceptionOrNull()?.localizedMessage)
            }
        }
    }

    /**
     * Runs in viewModelScope, so the coroutine is cancelled when the ViewModel is cleared;
     * failures go to errors.
     */
    fun acknowledgeProduct(product: String, purchaseToken: String) {
        viewModelScope.launch {
            val result = repository.acknowledgeProduct(product, purchaseToken)
            if (result.isFailure) {
                errors.emit(result.exceptionOrNull()?.localizedMessage)
            }
        }
    }

    fun restoreProduct(product: String, purchaseToken: String) {
        viewModelScope.launch {
            val result = repository.restoreProduct(product, purchaseToken)
            if (result.isFailure) {
                errors.emit(result.exceptionOrNull()?.localizedMessage)
            }
        }
    }

    fun transferProducts() {
        Log.d("ProductStatusViewModel", "transferProducts")
        viewModelScope.launch {
            // Iterates over the value held at the moment the coroutine runs, so items that arrive
            // later are not transferred.
            for (product in getSubscriptions().value) {
                val set = product.getProduct()
                val item = product.getPurchaseToken()
                // Items lacking either a product or a purchase token are skipped, and transfer
                // results are neither checked nor reported to errors.
                if (set != null && item != null) {
                    repository.transferInAppProduct(set, item)
                }
            }

            for (product in getInAppProducts().value) {
                val set = product.getProduct()
                val item = product.getPurchaseToken()
                if (set != null && item != null) {
                    repository.transferSubscription(set, item)
                }
            }
        }
    }

    companion object {
        /**
         * Cached status counts as fresh for 10 minutes, which is 600000 ms.
         */
        private val statusRefreshIntervalMs = TimeUnit.MINUTES.toMillis(10L)
    }
}
