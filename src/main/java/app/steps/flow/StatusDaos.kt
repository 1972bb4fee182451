package app.steps.flow

import billing.SubscriptionStatus
import billing.model.InAppStatus
import kotlinx.coroutines.flow.Flow

/** The in_app table: in-app purchase statuses. */
interface InAppStatusDao {
    suspend fun getAll(): List<InAppStatus>
    suspend fun deleteAll()
    suspend fun insertAll(status: List<InAppStatus>)
    fun observeAll(): Flow<List<InAppStatus>>

    /** Replaces every stored status with [status]. */
    suspend fun upsertAll(status: List<InAppStatus>) {
        // The delete runs first, so statuses absent from the new list are dropped. An empty list
        // clears the table.
        deleteAll()
        insertAll(status)
    }
}

/** The subscriptions table: subscription statuses. */
interface SubscriptionStatusDao {
    suspend fun getAll(): List<SubscriptionStatus>
    suspend fun deleteAll()
    suspend fun insertAll(status: List<SubscriptionStatus>)
    fun observeAll(): Flow<List<SubscriptionStatus>>

    /** Replaces every stored status with [status]. */
    suspend fun upsertAll(status: List<SubscriptionStatus>) {
        // This replaces the whole table, so an empty list leaves no subscription statuses.
        deleteAll()
        insertAll(status)
    }
}
