// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing): a purchase the
// device owns. The billing stand-in makes none unless a test grants one.
package com.android.billingclient.api

class Purchase internal constructor(
    internal val productType: String,
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int,
    val isAcknowledged: Boolean,
) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
