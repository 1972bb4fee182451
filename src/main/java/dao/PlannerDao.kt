package dao

import android.util.Log
import androidx.lifecycle.map
import zalbevik.android.gradehelper.realm.Planner
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import app.entity.PlannerEntity
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import io.realm.kotlin.where
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Each suspend method runs one Realm.Transaction through executeTransactionAsync and resumes from
 * inside execute. Each path there must resume exactly once, or the caller stays suspended.
 */
class PlannerDao : RealmDao {
    constructor(realmApp: RealmManager) : super(realmApp)

    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    companion object

    /**
     * Returns a LiveData object that observes all planners
     */
    fun observeAll() = queryLiveData { realm ->
        realm.where<PlannerEntity>().findAllAsync().asRealmLiveData()
            .map { planners ->
                planners.map { planner -> planner.toPlanner() }
            }
    }

    /**
     * Returns a list of all planners in the database
     */
    suspend fun getAllPlanners(): List<Planner> =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(ReadAllPlannersTransaction(continuation))
        }

    /**
     * Inserts a planner into the database
     *
     * @param planner The planner object to insert
     * @return The id of the inserted planner, or null if the insertion fails
     */
    suspend fun insertPlanner(planner: Planner): String? =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(InsertPlannerTransaction(planner, this, continuation))
        }

    /**
     * Inserts multiple planners into the database
     *
     * @param list The list of planners to insert
     * @return The ids of the inserted planners, or an empty list if the insertion fails
     */
    suspend fun insertPlanners(list: List<Planner>): List<String> =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(InsertPlannersTransaction(list, this, continuation))
        }

    /**
     * Inserts the planners, replacing stored planners with the same ids
     */
    suspend fun upsertAll(list: List<Planner>): Unit =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync { transactionRealm ->
                transactionRealm.insertOrUpdate(list.map { planner -> PlannerEntity(planner, partitionKey) })
                continuation.resume(Unit)
            }
        }

    /**
     * Updates a planner in the database
     *
     * @param planner The planner object to update
     * @return The number of rows updated
     */
    suspend fun updatePlanner(planner: Planner): Int =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(UpdatePlannerTransaction(planner, this, continuation))
        }

    /**
     * Deletes a planner from the database
     *
     * @param planner The planner object to delete
     * @return True if the planner was deleted, false otherwise
     */
    suspend fun deletePlanner(planner: Planner): Boolean =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(DeletePlannerTransaction(planner, continuation))
        }

    /**
     * Deletes multiple planners from the database
     *
     * @param list The ids of the planners to delete
     */
    suspend fun deletePlanners(list: List<String>): Unit =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(DeletePlannersTransaction(list, continuation))
        }

    /**
     * Deletes all planners from the database
     */
    suspend fun deleteAllPlanners(): Boolean =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(DeleteAllPlannersTransaction(continuation))
        }

    private class DeletePlannerTransaction(
        private val planner: Planner,
        private val continuation: Continuation<Boolean>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val plannerRealm = realm.where<PlannerEntity>()
                .equalTo("_id", planner.id)
                .findFirst()
            plannerRealm?.deleteFromRealm()
            // True only when a planner with that id was found and deleted. An unknown id gives
            // false without error.
            continuation.resume(plannerRealm != null)
        }
    }

    private class DeletePlannersTransaction(
        private val list: List<String>,
        private val continuation: Continuation<Unit>
    ) : Realm.Transaction {
        /**
         * Unknown ids are skipped, so a list that partly matches deletes only the planners that
         * exist.
         */
        override fun execute(realm: Realm) {
            realm.where<PlannerEntity>()
                .`in`("_id", list.toTypedArray())
                .findAll().forEach { planner -> planner.deleteFromRealm() }
            continuation.resume(Unit)
        }
    }

    private class DeleteAllPlannersTransaction(
        private val continuation: Continuation<Boolean>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            realm.where<PlannerEntity>()
                .findAll().forEach { planner -> planner.deleteFromRealm() }
            // Always true, including when no planner was stored.
            continuation.resume(true)
        }
    }

    private class ReadAllPlannersTransaction(
        private val continuation: Continuation<List<Planner>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val plannerRealmList = realm.where<PlannerEntity>().findAll()
            // Converted to plain Planner objects inside the transaction because managed rows are
            // tied to this Realm instance and its thread.
            val plannerList = plannerRealmList.map { planner -> planner.toPlanner() }
            continuation.resume(plannerList)
        }
    }

    private class InsertPlannerTransaction(
        private val planner: Planner,
        private val dao: PlannerDao,
        private val continuation: Continuation<String?>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            try {
                // insertOrUpdate overwrites a stored planner with the same id, so inserting an
                // existing planner replaces it and still returns its id.
                realm.insertOrUpdate(PlannerEntity(planner, dao.partitionKey))
                continuation.resume(planner.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("PlannerDao", "Failed to insert Planner", e)
                continuation.resume(null)
            }
        }
    }

    private class InsertPlannersTransaction(
        private val list: List<Planner>,
        private val dao: PlannerDao,
        private val continuation: Continuation<List<String>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            try {
                // Unlike insertOrUpdate, insert rejects an id that is already stored. One clash
                // makes the whole call report an empty list, and on success the returned ids
                // follow the input order.
                realm.insert(list.map { planner -> PlannerEntity(planner, dao.partitionKey) })
                continuation.resume(list.map { planner -> planner.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("PlannerDao", "Failed to insert Planner", e)
                continuation.resume(emptyList())
            }
        }
    }

    private class UpdatePlannerTransaction(
        private val planner: Planner,
        private val dao: PlannerDao,
        private val continuation: Continuation<Int>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // Counting first stops insertOrUpdate from creating a planner that was not stored. The
            // result is therefore 0 or 1, never more.
            val plannerRealm = realm.where<PlannerEntity>()
                .equalTo("_id", planner.id)
                .count() > 0

            if (!plannerRealm) {
                continuation.resume(0)
                return
            }

            // The whole row is replaced from the given planner and tagged with this dao's
            // partition key.
            realm.insertOrUpdate(PlannerEntity(planner, dao.partitionKey))
            continuation.resume(1)
        }
    }
}
