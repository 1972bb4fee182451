/*
 * Stores, reads and deletes SubjectRealm records for Subject values, with one synchronous
 * executeTransaction per suspend call and the coroutine resumed inside the block. Deletions go
 * through each record's deleteWithChildren. The write paths treat existing ids differently. insert
 * and insertAll use plain insert and report a primary-key clash as null or an empty list. saveAll
 * overwrites through insertOrUpdate. update writes only when the id is already stored.
 */
package dao

import android.util.Log
import androidx.lifecycle.map
import app.entity.SubjectRealm
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import zalbevik.android.gradehelper.realm.Subject
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MapQuery : RealmDao {

    companion object {}

    constructor(realmApp: RealmManager) : super(realmApp)

    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    /**
     * Resumes true only when a subject with this id existed and was removed.
     */
    suspend fun deleteSubject(subject: Subject) = suspendCoroutine<Boolean> {
        realm.executeTransaction { realm ->
            val result = realm.where(SubjectRealm::class.java)
                .equalTo("_id", subject.id)
                .findFirst()?.also {
                    // Here it is the found SubjectRealm; outside also, it again refers to the
                    // continuation.
                    it.deleteWithChildren()
                }
            it.resume(result != null)
        }
    }

    /**
     * Ids with no stored subject are skipped, and the call resumes with Unit whatever matched.
     */
    suspend fun deleteSubjects(ids: List<String>) = suspendCoroutine<Unit> {
        realm.executeTransaction { realm ->
            realm.where(SubjectRealm::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()
                .forEach { subject -> subject.deleteWithChildren() }
            it.resume(Unit)
        }
    }

    suspend fun getAllIds(): List<Subject> = suspendCoroutine {
        realm.executeTransaction { realm ->
            val realmObjects = realm.where(SubjectRealm::class.java)
                .findAll()

            // Every stored record becomes a full Subject, not just an id.
            val list = realmObjects.map { subject -> subject.toSubject() }
            it.resume(list)
        }
    }

    suspend fun insert(subject: Subject): String? = suspendCoroutine {
        realm.executeTransaction { realm ->
            try {
                val realmObject = SubjectRealm(subject, partitionKey)
                realm.insert(realmObject)
                it.resume(subject.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("SubjectDao", "Failed to insert Subject", e)
                it.resume(null)
            }
        }
    }

    suspend fun insertAll(subjects: List<Subject>): List<String> = suspendCoroutine {
        realm.executeTransaction { realm ->
            try {
                val realmObjects = subjects.map { s -> SubjectRealm(s, partitionKey) }
                // The whole list is inserted plainly, so one duplicate id makes the caller receive
                // an empty list instead of the ids.
                realm.insert(realmObjects)
                it.resume(subjects.map { subject -> subject.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("SubjectDao", "Failed to insert Subject", e)
                it.resume(listOf())
            }
        }
    }

    /** Stores the subjects, replacing stored subjects with the same ids. */
    suspend fun saveAll(subjects: List<Subject>): Unit = suspendCoroutine {
        realm.executeTransaction { realm ->
            realm.insertOrUpdate(subjects.map { s -> SubjectRealm(s, partitionKey) })
            it.resume(Unit)
        }
    }

    fun observeAll() = queryLiveData { realm ->
        realm.where(SubjectRealm::class.java)
            .findAllAsync()
            .asRealmLiveData()
            .map { list -> list.map { subject -> subject.toSubject() } }
    }

    // Resumes with the number of updated objects (1 or 0).
    suspend fun update(subject: Subject) = suspendCoroutine<Int> {
        realm.executeTransaction { realm ->
            val realmObject = realm.where(SubjectRealm::class.java)
                .equalTo("_id", subject.id)
                .count()

            // For example, a count of 1 replaces the record from subject and resumes 1, while a
            // count of 0 writes nothing and resumes 0.
            if (realmObject > 0) {
                realm.insertOrUpdate(SubjectRealm(subject, partitionKey))
                it.resume(1)
            } else {
                it.resume(0)
            }
        }
    }
}
