/*
 * Groups the in-app and subscription status lists into one value compared by list contents, where
 * either list may be null and a null list equals only another null.
 */
package billing.model

import billing.SubscriptionStatus

class ProductStatusList(
    val inapps: List<InAppStatus>?,
    val subscriptions: List<SubscriptionStatus>?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductStatusList) return false

        if (inapps != other.inapps) return false
        if (subscriptions != other.subscriptions) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes as 0.
        var result = inapps?.hashCode() ?: 0
        result = 31 * result + (subscriptions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProductStatusList(inapps=$inapps, subscriptions=$subscriptions)"
    }
}
