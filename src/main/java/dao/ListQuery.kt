/*
 * Exposes teacher storage in Realm as suspending calls plus one LiveData stream. Each suspend
 * function runs a private Realm.Transaction inside suspendCoroutine, and that transaction resumes
 * the caller from its execute body. Writes convert Teacher to TeacherRealm carrying the dao's
 * partitionKey, and reads convert back with toTeacher. applyDocumentChanges performs a mixed batch
 * of stores and deletions in one inline transaction. getAllTeachersLive maps an async query's
 * results to Teacher lists.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import zalbevik.android.gradehelper.realm.Teacher
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import app.entity.TeacherRealm
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ListQuery : RealmDao {
    constructor(realmApp: RealmManager) : super(realmApp)
    constructor(realm: Realm, s: String?) : super(realm, s)

    companion object {
        // The query runs asynchronously and is wrapped by asRealmLiveData. Each emitted list of
        // TeacherRealm entities becomes a list of Teacher through mapToTeachers.
        private fun findAllAsLiveData(realm: Realm): LiveData<List<Teacher>> {
            val results = realm.where(TeacherRealm::class.java).findAllAsync()
            return results.asRealmLiveData().map { mapToTeachers(it) }
        }

        private fun mapToTeachers(entities: List<TeacherRealm>): List<Teacher> {
            return entities.map { it.toTeacher() }
        }
    }

    /**
     * Resumes with teacher.id, or null when the insert hits a primary key constraint exception.
     */
    suspend fun insertTeacher(teacher: Teacher): String? = suspendCoroutine { cont ->
        realm.executeTransaction(InsertTeacherTransaction(teacher, this, cont))
    }

    suspend fun upsertTeacher(teacher: Teacher): Int = suspendCoroutine { cont ->
        realm.executeTransaction(UpsertTeacherTransaction(teacher, this, cont))
    }

    suspend fun deleteTeacher(teacher: Teacher): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction(DeleteTeacherTransaction(teacher, cont))
    }

    suspend fun getAllTeachers(): List<Teacher> = suspendCoroutine { cont ->
        realm.executeTransaction(GetAllTeachersTransaction(cont))
    }

    suspend fun insertTeachers(teachers: List<Teacher>): List<String?> = suspendCoroutine { cont ->
        realm.executeTransaction(InsertTeachersTransaction(teachers, this, cont))
    }

    suspend fun deleteTeachers(ids: List<String>): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction(DeleteTeachersTransaction(ids, cont))
    }

    /** Stores each teacher of the list and deletes each id; null entries are skipped. */
    suspend fun applyDocumentChanges(changes: List<Any?>): Unit = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            tr.insertOrUpdate(changes.filterIsInstance<Teacher>().map { TeacherRealm(it, partitionKey) })
            // Deletion runs after the insert in the same transaction, so an id string wins over a
            // Teacher with that id. For example, [teacher "t1", "t1"] leaves no "t1" stored.
            // Entries that are neither Teacher nor String, such as 5, are ignored just like nulls.
            tr.where(TeacherRealm::class.java)
                .`in`("_id", changes.filterIsInstance<String>().toTypedArray())
                .findAll()
                .deleteAllFromRealm()
            // The caller resumes only after both the insert and the delete have run inside the
            // transaction body.
            cont.resume(Unit)
        }
    }

    fun getAllTeachersLive(): LiveData<List<Teacher>> {
        // queryLiveData provides the Realm passed to the companion query.
        return queryLiveData { realm ->
            findAllAsLiveData(realm)
        }
    }

    private class InsertTeacherTransaction(
        private val teacher: Teacher,
        private val queryDao: ListQuery,
        private val cont: Continuation<String?>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            try {
                realm.insertOrUpdate(TeacherRealm(teacher, queryDao.partitionKey))
                cont.resume(teacher.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("TeacherDao", "Failed to insert Teacher", e)
                cont.resume(null)
            }
        }
    }

    private class InsertTeachersTransaction(
        private val teachers: List<Teacher>,
        private val queryDao: ListQuery,
        private val cont: Continuation<List<String>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            try {
                // The whole batch goes through one insertOrUpdate call. Teachers "a" and "b"
                // resume with ["a", "b"], while the caught exception resumes with an empty list.
                val entities = teachers.map { TeacherRealm(it, queryDao.partitionKey) }
                realm.insertOrUpdate(entities)
                cont.resume(teachers.map { it.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("TeacherDao", "Failed to insert Teacher", e)
                cont.resume(listOf())
            }
        }
    }

    // Writes only when an entity with the same id already exists; resumes with 1 if written, else 0.
    private class UpsertTeacherTransaction(
        private val teacher: Teacher,
        private val queryDao: ListQuery,
        private val cont: Continuation<Int>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // The count and the conditional write happen in one transaction. A teacher whose id is
            // not yet stored is left unwritten, and the caller gets 0.
            val found = realm.where(TeacherRealm::class.java)
                .equalTo("_id", teacher.id).count() > 0
            if (found) {
                realm.insertOrUpdate(TeacherRealm(teacher, queryDao.partitionKey))
                cont.resume(1)
            } else {
                cont.resume(0)
            }
        }
    }

    private class DeleteTeacherTransaction(
        private val teacher: Teacher,
        private val cont: Continuation<Boolean>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val objectToDelete = realm.where(TeacherRealm::class.java)
                .equalTo("_id", teacher.id)
                .findFirst()
            // The true/false result comes from the reference fetched before deletion, so it
            // reports whether any teacher had that id.
            objectToDelete?.deleteFromRealm()
            cont.resume(objectToDelete != null)
        }
    }

    private class GetAllTeachersTransaction(
        private val cont: Continuation<List<Teacher>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // The synchronous findAll result is converted with toTeacher, so the caller receives
            // Teacher values rather than the RealmResults.
            val list = realm.where(TeacherRealm::class.java)
                .findAll()
            cont.resume(list.map { it.toTeacher() })
        }
    }

    private class DeleteTeachersTransaction(
        private val ids: List<String>,
        private val cont: Continuation<Boolean>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val objectToDelete = realm.where(TeacherRealm::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()
            // The Boolean from deleteAllFromRealm is passed through unchanged. For example, ids
            // ["x", "y"] with only "y" stored removes "y" and resumes with true.
            val result = objectToDelete.deleteAllFromRealm()
            cont.resume(result)
        }
    }
}
