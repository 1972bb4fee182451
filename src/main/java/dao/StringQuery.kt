/*
 * Stores, removes, reads and updates timetables as PlannerChildRealm entities, each tagged with
 * the DAO's partitionKey. Every suspending method does its work inside one
 * realm.executeTransaction and resumes a suspendCoroutine continuation with the result from within
 * that block. Unlike holiday writes, timetables are written without any validity check, and
 * deletion goes through deleteWithChildren rather than a plain row removal. Reads keep the order
 * Realm returns, with no sorting, either once via getAllTimetables or as LiveData from the
 * companion's async query, which getAllTimetablesLive hands to queryLiveData.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import zalbevik.android.gradehelper.realm.Timetable
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import app.entity.PlannerChildRealm
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StringQuery : RealmDao {

    companion object {

        fun toTimetables(list: List<PlannerChildRealm>): List<Timetable> {
            return mapToTimetables(list)
        }

        fun observeTimetables(realm: Realm): LiveData<List<Timetable>> {
            return queryTimetablesLiveData(realm)
        }

        private fun queryTimetablesLiveData(realm: Realm): LiveData<List<Timetable>> {
            // findAllAsync gives results that asRealmLiveData wraps, and each emitted list is
            // converted with toTimetables.
            val results = realm.where(PlannerChildRealm::class.java).findAllAsync()
            val liveData = results.asRealmLiveData()
            return liveData.map { toTimetables(it) }
        }

        private fun mapToTimetables(list: List<PlannerChildRealm>): List<Timetable> {
            // Plain conversion with no reordering, so observers see timetables in the query's
            // order.
            return list.map { it.toTimetable() }
        }
    }

    constructor(realmApp: RealmManager) : super(realmApp)

    constructor(realm: Realm, partitionKey: String?) : super(
        realm,
        partitionKey
    )


    // region Single Insert

    suspend fun insertTimetable(timetable: Timetable): String? = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            try {
                val recordRealm = PlannerChildRealm(timetable, partitionKey)

                // insertOrUpdate overwrites a stored timetable with the same id, so this also
                // works as an upsert.
                transactionRealm.insertOrUpdate(recordRealm)

                continuation.resume(timetable.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("TimetableDao", "Failed to insert Timetable", e)

                continuation.resume(null)
            }
        }
    }

    // endregion

    // region Bulk Insert

    suspend fun insertTimetables(timetables: List<Timetable>): List<String> = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            try {
                // All timetables go in one insertOrUpdate call within the transaction; the
                // returned ids follow input order, one per timetable.
                transactionRealm.insertOrUpdate(timetables.map { PlannerChildRealm(it, partitionKey) })

                continuation.resume(timetables.map { it.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("TimetableDao", "Failed to insert Teacher", e)

                continuation.resume(emptyList())
            }
        }
    }

    // endregion

    // region Single Delete

    suspend fun deleteTimetable(timetable: Timetable): Boolean = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            val timetableRealm = transactionRealm.where(PlannerChildRealm::class.java)
                .equalTo("_id", timetable.id)
                .findFirst()

            // Timetables are removed through their own delete method
            timetableRealm?.deleteWithChildren()

            // false means no timetable with this id was found and nothing was deleted.
            continuation.resume(timetableRealm != null)
        }
    }

    // endregion

    // region Bulk Delete

    suspend fun deleteTimetables(ids: List<String>): Unit = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            val timetableDao = transactionRealm.where(PlannerChildRealm::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()

            // Each match is removed with its children one at a time; unknown ids are skipped, and
            // the caller gets Unit without learning how many were found.
            timetableDao.forEach { it.deleteWithChildren() }

            continuation.resume(Unit)
        }
    }

    // endregion

    // region Read

    suspend fun getAllTimetables(): List<Timetable> = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            continuation.resume(
                transactionRealm.where(PlannerChildRealm::class.java)
                    .findAll()
                    .map { it.toTimetable() }
            )
        }
    }

    fun getAllTimetablesLive(): LiveData<List<Timetable>> {
        return queryLiveData { observeTimetables(it) }
    }

    // endregion

    // region Update

    suspend fun updateTimetable(timetable: Timetable): Int = suspendCoroutine { continuation ->
        realm.executeTransaction { transactionRealm ->
            val result = if (transactionRealm.where(PlannerChildRealm::class.java)
                    .equalTo("_id", timetable.id).count() > 0
            ) {
                // Reached only when a row with this id already exists, so 1 means an overwrite and
                // 0 means the id was unknown and nothing was created.
                transactionRealm.insertOrUpdate(PlannerChildRealm(timetable, partitionKey))

                1
            } else {
                0
            }

            continuation.resume(result)
        }
    }

    // endregion
}
