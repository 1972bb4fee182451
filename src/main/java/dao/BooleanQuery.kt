/*
 * Reads, writes and deletes AttendanceEntity records in a Realm, converting them to and from
 * Attendance values. Each suspend method runs one executeTransaction on the realm from RealmDao
 * and resumes its coroutine inside the transaction block. executeTransaction runs synchronously,
 * so each result is ready before the call returns. Only RealmPrimaryKeyConstraintException is
 * caught, and any other exception reaches the caller. observeAll returns LiveData through
 * queryLiveData instead.
 */
package dao

import android.util.Log
import androidx.lifecycle.map
import app.entity.AttendanceEntity
import app.planner.data.Attendance
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BooleanQuery : RealmDao {

    companion object {}

    constructor(realmApp: RealmManager) : super(realmApp)

    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    /**
     * Deletes every entity whose _id is in ids and resumes with the result of deleteAllFromRealm,
     * which is false when nothing matched, for example when ids is empty.
     */
    suspend fun deleteAll(ids: List<String>) = suspendCoroutine<Boolean> {
        realm.executeTransaction { realm ->
            val result = realm.where(AttendanceEntity::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()
                .deleteAllFromRealm()
            it.resume(result)
        }
    }

    /**
     * Matches on attendance.id alone; it resumes true only when a stored entity was found and
     * deleted.
     */
    suspend fun delete(attendance: Attendance) = suspendCoroutine<Boolean> {
        realm.executeTransaction { realm ->
            val result = realm.where(AttendanceEntity::class.java)
                .equalTo("_id", attendance.id)
                .findFirst()?.also { entity ->
                    entity.deleteFromRealm()
                }
            it.resume(result != null)
        }
    }

    suspend fun getAll(): List<Attendance> = suspendCoroutine {
        realm.executeTransaction { realm ->
            val realmObjects = realm.where(AttendanceEntity::class.java)
                .findAll()

            val list = realmObjects.map { entity -> entity.toAttendance() }
            it.resume(list)
        }
    }

    suspend fun insertAll(attendances: List<Attendance>): List<String> = suspendCoroutine {
        realm.executeTransaction { realm ->
            try {
                // Each entity gets partitionKey, which is null when the DAO was built from a
                // RealmManager.
                val realmObjects = attendances.map { a -> AttendanceEntity(a, partitionKey) }
                // Stored ids are overwritten, so the remote mirror can write its whole list again.
                realm.insertOrUpdate(realmObjects)
                // Resumes with the ids from the input, in input order, not with ids read back from
                // the realm.
                it.resume(attendances.map { attendance -> attendance.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("AttendanceDao", "Failed to insert Attendance", e)
                // On a primary-key clash the caller gets an empty list, not an exception.
                it.resume(listOf())
            }
        }
    }

    suspend fun insert(attendance: Attendance): String? = suspendCoroutine {
        realm.executeTransaction { realm ->
            try {
                val realmObject = AttendanceEntity(attendance, partitionKey)
                // Unlike insertAll, this is a plain insert, so an _id that is already stored
                // throws and the call resumes with null.
                realm.insert(realmObject)
                it.resume(attendance.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("AttendanceDao", "Failed to insert Attendance", e)
                it.resume(null)
            }
        }
    }

    /**
     * Each time the async results change, the whole list is converted to Attendance again.
     */
    fun observeAll() = queryLiveData { realm ->
        realm.where(AttendanceEntity::class.java)
            .findAllAsync()
            .asRealmLiveData()
            .map { list -> list.map { entity -> entity.toAttendance() } }
    }

    // Resumes with the number of updated objects (1 or 0).
    suspend fun update(attendance: Attendance) = suspendCoroutine<Int> {
        realm.executeTransaction { realm ->
            val realmObject = realm.where(AttendanceEntity::class.java)
                .equalTo("_id", attendance.id)
                .count()

            // Example: a stored id gives a count of 1, so the entity is replaced from attendance
            // and the call resumes 1. An unknown id gives 0, nothing is written and it resumes 0.
            if (realmObject > 0) {
                realm.insertOrUpdate(AttendanceEntity(attendance, partitionKey))
                it.resume(1)
            } else {
                it.resume(0)
            }
        }
    }
}
