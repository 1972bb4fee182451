/*
 * Wraps Realm reads and writes of GradeEntity records as suspend functions and LiveData for Grade
 * values. Each suspend method runs inside realm.executeTransaction and resumes its coroutine from
 * the transaction body with the result. Writes turn a Grade into a GradeEntity tagged with the
 * partitionKey from RealmDao. Reads turn entities back with toGrade. observeAll builds its
 * LiveData through queryLiveData with the companion's async query.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.planner.data.Grade
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import app.entity.GradeEntity

class FloatQuery : RealmDao {
    constructor(realmApp: RealmManager) : super(realmApp)
    constructor(realm: Realm, s: String?) : super(realm, s)

    /**
     * Resumes with the grade's own id. If the write raises a primary-key constraint exception, the
     * error is logged and the caller gets null instead of an exception. insertOrUpdate replaces
     * any stored record with the same key.
     */
    suspend fun insertGrade(grade: Grade): String? = suspendCoroutine { continuation ->
        realm.executeTransaction(object : Realm.Transaction  {
            override fun execute(realm: Realm) {
                try {
                    realm.insertOrUpdate(GradeEntity(grade, partitionKey))
                    continuation.resume(grade.id)
                } catch (e: RealmPrimaryKeyConstraintException) {
                    Log.e("GradeDao", "Failed to insert Grade", e)
                    continuation.resume(null)
                }
            }
        });
    }

    /**
     * The result is all or nothing: either every id in input order, or an empty list after a
     * constraint failure. An empty input also yields an empty list, so callers cannot tell the two
     * cases apart.
     */
    suspend fun insertGrades(grades: List<Grade>): List<String> = suspendCoroutine { continuation ->
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                try {
                    realm.insertOrUpdate(grades.map { GradeEntity(it, partitionKey) })
                    continuation.resume(grades.map { it.id })
                } catch (e: RealmPrimaryKeyConstraintException) {
                    Log.e("GradeDao", "Failed to insert Grade", e)
                    continuation.resume(emptyList())
                }
            }
        })
    }


    suspend fun updateGrade(grade: Grade): Int = suspendCoroutine { continuation ->
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                // This existence check keeps updateGrade from creating records. Without it,
                // insertOrUpdate would add an unknown grade, because it inserts when no key
                // matches.
                val hasMatch = realm
                    .where(GradeEntity::class.java)
                    .equalTo("_id", grade.id)
                    .count() > 0

                // The result is a row count of 0 or 1. For example, an id with no stored match
                // resumes with 0 and writes nothing.
                if (hasMatch) {
                    realm.insertOrUpdate(GradeEntity(grade, partitionKey))
                    continuation.resume(1)
                } else {
                    continuation.resume(0)
                }
            }
        })
    }

    suspend fun deleteGrade(grade: Grade): Boolean = suspendCoroutine { continuation ->
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                val entity = realm
                    .where(GradeEntity::class.java)
                    .equalTo("_id", grade.id)
                    .findFirst()

                // Resumes true only when a record with that _id was found and removed.
                entity?.deleteFromRealm()
                continuation.resume(entity != null)
            }
        })
    }

    suspend fun deleteGrades(ids: List<String>): Boolean = suspendCoroutine { continuation ->
        realm.executeTransaction(object : Realm.Transaction  {
            override fun execute(realm: Realm) {
                val results = realm
                    .where(GradeEntity::class.java)
                    .`in`("_id", ids.toTypedArray())
                    .findAll()
                // Realm's deleteAllFromRealm returns false when the results are empty. An empty
                // ids list or ids that match nothing therefore resume with false.
                val success = results.deleteAllFromRealm()
                continuation.resume(success)
            }
        })
    }

    fun observeAll(): LiveData<List<Grade>> {
        return queryLiveData { realm ->
            liveGrades(realm)
        }
    }

    /**
     * Resumes with every stored GradeEntity converted to Grade, in the order the query returns
     * them.
     */
    suspend fun listGradeIds(): List<Grade> = suspendCoroutine { continuation ->
        realm.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                val list = realm.where(GradeEntity::class.java)
                    .findAll()
                    .map { it.toGrade() }
                continuation.resume(list)
            }
        });
    }

    companion object {
        fun liveGrades(realm: Realm): LiveData<List<Grade>> {
            return queryLiveGrades(realm)
        }

        private fun queryLiveGrades(realm: Realm): LiveData<List<Grade>> {
            // findAllAsync runs the query off the calling thread. asRealmLiveData emits the
            // results again after each change, and map converts each emission to Grade values.
            val results = realm.where(GradeEntity::class.java).findAllAsync()
            return results.asRealmLiveData().map { extractIds(it) }
        }

        fun extractIds(list: List<GradeEntity>): List<Grade> {
            return list.map { it.toGrade() }
        }
    }
}
