/*
 * Puts the in-app and subscription status DAOs behind one shared repository. The suspend calls
 * read or upsert whole lists, and the observe calls return the DAOs' streams as they are. Callers
 * get the repository only through getInstance, which builds it once.
 */
package app.status.repository

import app.steps.flow.InAppStatusDao
import app.steps.flow.SubscriptionStatusDao
import billing.SubscriptionStatus
import billing.model.InAppStatus

class StatusRepository private constructor(
    private val inAppStatusDao: InAppStatusDao,
    private val subscriptionStatusDao: SubscriptionStatusDao
) {

    suspend fun loadInAppStatus() = inAppStatusDao.getAll()
    fun observeInAppStatus() = inAppStatusDao.observeAll()

    suspend fun loadSubscriptionStatus() = subscriptionStatusDao.getAll()
    fun observeSubscriptionStatus() = subscriptionStatusDao.observeAll()

    suspend fun updateInAppStatuses(statuses: List<InAppStatus>) {
        inAppStatusDao.upsertAll(statuses)
    }

    suspend fun updateSubscriptionStatuses(statuses: List<SubscriptionStatus>) {
        subscriptionStatusDao.upsertAll(statuses)
    }

    companion object {
        /**
         * Volatile lets the unlocked read in getInstance see an instance written inside the lock.
         */
        @Volatile private var instance: StatusRepository? = null

        fun getInstance(
            inAppStatusDao: InAppStatusDao,
            subscriptionStatusDao: SubscriptionStatusDao
        ): StatusRepository =
            instance ?: synchronized(this) {
                // The second check under the lock keeps two racing threads from building two
                // instances. Once an instance exists, DAOs passed on later calls are ignored.
                instance ?: StatusRepository(inAppStatusDao, subscriptionStatusDao).also {
                    instance = it
                }
            }
    }
}
