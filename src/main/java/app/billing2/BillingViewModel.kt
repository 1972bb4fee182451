package app.billing2

import androidx.lifecycle.ViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** State of the premium sheet: the chosen plan, the product ids on offer and whether subscriptions are offered. */
class BillingViewModel : ViewModel() {
    enum class Plan { MONTHLY, YEARLY, LIFETIME }

    /**
     * Null until the user picks a plan.
     */
    private val _selectedPlan = MutableStateFlow<Plan?>(null)
    val selectedPlan: StateFlow<Plan?> get() = _selectedPlan

    /**
     * True until remote config is read, so subscriptions are offered by default.
     */
    private val _showSubscriptionTerms = MutableStateFlow(true)
    val showSubscriptionTerms: StateFlow<Boolean> get() = _showSubscriptionTerms

    var monthlyProductId: String? = null
    var yearlyProductId: String? = null
    var lifetimeProductId: String? = null

    fun selectPlan(plan: Plan) {
        _selectedPlan.value = plan
    }

    /** Subscriptions are offered while the remote setting "offer_subscriptions" is on. */
    fun loadRemoteConfig(remoteConfig: FirebaseRemoteConfig) {
        // A key with no value and no default reads as false, which hides subscriptions.
        _showSubscriptionTerms.value = remoteConfig.getBoolean("offer_subscriptions")
    }
}
