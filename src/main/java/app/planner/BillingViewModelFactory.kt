/*
 * Builds a ProductStatusViewModel for a ViewModelProvider, handing it the Application and the
 * PlannerUseCase that the factory holds.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.billing.PlannerUseCase

/**
 * The billingRepository argument is passed to ProductStatusViewModel as its repository.
 */
class BillingViewModelFactory(
    private val application: Application,
    private val billingRepository: PlannerUseCase,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ProductStatusViewModel or any supertype of it, such as
        // ViewModel itself, so the cast below holds; any other class throws.
        if (!modelClass.isAssignableFrom(ProductStatusViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        @Suppress("UNCHECKED_CAST")
        return ProductStatusViewModel(
            application = application,
            repository = billingRepository,
        ) as T
    }
}
