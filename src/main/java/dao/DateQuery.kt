/*
 * Exposes exam storage in Realm as suspending calls plus one LiveData stream. Each suspend
 * function wraps a private Realm.Transaction in suspendCoroutine and runs it with
 * realm.executeTransaction. The transaction's execute body does the query or write and resumes the
 * waiting caller with the result. Writes turn each Exam into an ExamEntity tagged with the dao's
 * partitionKey, and reads turn entities back with toExam. getAllExamsLive instead starts an async
 * query through the companion and converts every emitted result list to Exam objects.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import zalbevik.android.gradehelper.realm.Exam
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import app.entity.ExamEntity
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Both constructors go straight to RealmDao, which provides the realm and partitionKey members
 * used below.
 */
class DateQuery : RealmDao {
    constructor(realmApp: RealmManager) : super(realmApp)
    constructor(realm: Realm, s: String?) : super(realm, s)

    companion object {
        // findAllAsync starts the query without blocking. asRealmLiveData wraps the results, and
        // each emitted entity list passes through mapToExams, so observers receive Exam objects.
        private fun findAllAsLiveData(realm: Realm): LiveData<List<Exam>> {
            val results = realm.where(ExamEntity::class.java).findAllAsync()
            return results.asRealmLiveData().map { mapToExams(it) }
        }

        private fun mapToExams(entities: List<ExamEntity>): List<Exam> {
            return entities.map { it.toExam() }
        }
    }

    /**
     * Resumes with exam.id after the write, or null when a primary key constraint exception is
     * caught. The id is taken from the input, not read back from storage.
     */
    suspend fun insertExam(exam: Exam): String? = suspendCoroutine { cont ->
        realm.executeTransaction(InsertExamTransaction(exam, this, cont))
    }

    suspend fun upsertExam(exam: Exam): Int = suspendCoroutine { cont ->
        realm.executeTransaction(UpsertExamTransaction(exam, this, cont))
    }

    suspend fun deleteExam(exam: Exam): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction(DeleteExamTransaction(exam, cont))
    }

    suspend fun getAllExams(): List<Exam> = suspendCoroutine { cont ->
        realm.executeTransaction(GetAllExamsTransaction(cont))
    }

    suspend fun insertExams(exams: List<Exam>): List<String?> = suspendCoroutine { cont ->
        realm.executeTransaction(InsertExamsTransaction(exams, this, cont))
    }

    suspend fun deleteExams(ids: List<String>): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction(DeleteExamsTransaction(ids, cont))
    }

    fun getAllExamsLive(): LiveData<List<Exam>> {
        // queryLiveData supplies the Realm that the companion query runs against.
        return queryLiveData { realm ->
            findAllAsLiveData(realm)
        }
    }

    private class InsertExamTransaction(
        private val exam: Exam,
        private val queryDao: DateQuery,
        private val cont: Continuation<String?>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            try {
                realm.insertOrUpdate(ExamEntity(exam, queryDao.partitionKey))
                cont.resume(exam.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("ExamDao", "Failed to insert Exam", e)
                cont.resume(null)
            }
        }
    }

    private class InsertExamsTransaction(
        private val exams: List<Exam>,
        private val queryDao: DateQuery,
        private val cont: Continuation<List<String>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            try {
                // All entities are built before the single list write. Two exams with ids "a" and
                // "b" resume with ["a", "b"]. On the caught exception the caller gets an empty
                // list, the same result an empty input produces.
                val entities = exams.map { ExamEntity(it, queryDao.partitionKey) }
                realm.insertOrUpdate(entities)
                cont.resume(exams.map { it.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("ExamDao", "Failed to insert Exam", e)
                cont.resume(listOf())
            }
        }
    }

    // Writes only when an entity with the same id already exists; resumes with 1 if written, else 0.
    private class UpsertExamTransaction(
        private val exam: Exam,
        private val queryDao: DateQuery,
        private val cont: Continuation<Int>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // The existence check and the write share one transaction. For example, an id "e1"
            // that is not stored counts 0, so nothing is written and the caller receives 0.
            val found = realm.where(ExamEntity::class.java)
                .equalTo("_id", exam.id).count() > 0
            if (found) {
                realm.insertOrUpdate(ExamEntity(exam, queryDao.partitionKey))
                cont.resume(1)
            } else {
                cont.resume(0)
            }
        }
    }

    private class DeleteExamTransaction(
        private val exam: Exam,
        private val cont: Continuation<Boolean>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val objectToDelete = realm.where(ExamEntity::class.java)
                .equalTo("_id", exam.id)
                .findFirst()
            // The local reference stays non-null after deleteFromRealm, so the result says whether
            // a match existed: true for a stored id, false for an unknown one.
            objectToDelete?.deleteFromRealm()
            cont.resume(objectToDelete != null)
        }
    }

    private class GetAllExamsTransaction(
        private val cont: Continuation<List<Exam>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // findAll runs synchronously here, and the caller gets the converted list rather than
            // the RealmResults.
            val list = realm.where(ExamEntity::class.java)
                .findAll()
            cont.resume(list.map { it.toExam() })
        }
    }

    private class DeleteExamsTransaction(
        private val ids: List<String>,
        private val cont: Continuation<Boolean>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val objectToDelete = realm.where(ExamEntity::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()
            // deleteAllFromRealm reports whether anything was removed. For example, ids ["a", "b"]
            // with only "a" stored deletes one entity and resumes with true.
            val result = objectToDelete.deleteAllFromRealm()
            cont.resume(result)
        }
    }
}
