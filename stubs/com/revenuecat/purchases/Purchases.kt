// Stand-in for RevenueCat's Purchases SDK (a billing service, not rebuilt here): only the members
// the app calls. It never reaches a store: every customer it reports has no entitlement (unpaid).
package com.revenuecat.purchases

import android.content.Context
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

/** A customer as the store knows it; this stand-in knows no purchase, so it has no entitlement. */
class CustomerInfo(val originalAppUserId: String)

class PurchasesError(val message: String)

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun observerMode(observerMode: Boolean) = this
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class Purchases private constructor(configuration: PurchasesConfiguration) {
    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null
    var appUserID: String = "\$RCAnonymousID"
        private set

    internal fun changeUser(appUserId: String?): CustomerInfo {
        appUserID = appUserId ?: "\$RCAnonymousID"
        return CustomerInfo(appUserID).also { updatedCustomerInfoListener?.onReceived(it) }
    }

    companion object {
        @JvmStatic
        var logLevel: LogLevel = LogLevel.INFO

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw IllegalStateException("Purchases.configure has not been called")

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { instance = it }
    }
}

fun Purchases.logInWith(
    appUserID: String,
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo, Boolean) -> Unit
) = onSuccess(changeUser(appUserID), false)

fun Purchases.logOutWith(onError: (PurchasesError) -> Unit = {}, onSuccess: (CustomerInfo) -> Unit) =
    onSuccess(changeUser(null))
