package app.status.repository

import database.InAppStatusDao
import database.SubscriptionStatusDao

/**
 * Private constructor keeps getInstance the only way to build it, giving one repository per
 * process.
 */
class StatusRepository private constructor(
    private val inAppStatusDao: InAppStatusDao,
    private val subscriptionStatusDao: SubscriptionStatusDao
) {

    suspend fun loadInAppStatus() = inAppStatusDao.getStatuses()
    fun observeInAppStatus() = inAppStatusDao.observeStatuses()

    suspend fun loadSubscriptionStatus() = subscriptionStatusDao.getStatuses()
    fun observeSubscriptionStatus() = subscriptionStatusDao.observeStatuses()

    suspend fun updateInAppStatuses(statuses: List<InAppStatusType>) {
        inAppStatusDao.upsertStatuses(statuses)
    }

    suspend fun updateSubscriptionStatuses(statuses: List<SubscriptionStatusType>) {
        subscriptionStatusDao.upsertStatuses(statuses)
    }

    companion object {
        /**
         * Volatile so a thread reading outside the lock sees a fully published instance.
         */
        @Volatile private var instance: StatusRepository? = null

        fun getInstance(
            inAppStatusDao: InAppStatusDao,
            subscriptionStatusDao: SubscriptionStatusDao
        ): StatusRepository =
            instance ?: synchronized(this) {
                // Second null check inside the lock: another thread may have created the instance
                // while this one waited, so only the first caller's DAOs are ever used.
                instance ?: StatusRepository(inAppStatusDao, subscriptionStatusDao).also {
                    instance = it
                }
            }
    }
}
