package dao

import android.util.Log
import androidx.lifecycle.map
import zalbevik.android.gradehelper.realm.LessonOccurrence
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import app.entity.LessonOccurrenceRealm
import app.entity.LessonRealm
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import io.realm.kotlin.where
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Each suspend method hands a Realm.Transaction to executeTransactionAsync and is resumed from
 * inside execute. Every path through execute must resume its continuation exactly once, because a
 * missed resume leaves the caller suspended and a second resume throws.
 */
class LessonOccurrenceDao : RealmDao {
    constructor(realmApp: RealmManager) : super(realmApp)

    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    companion object

    /**
     * Returns a LiveData object that observes all lesson occurrences
     */
    fun observeAllLive() =
        queryLiveData { realm ->
            realm.where<LessonOccurrenceRealm>().findAllAsync().asRealmLiveData()
                .map { lessonOccurrences ->
                    lessonOccurrences.map { occurrence -> occurrence.toLessonOccurrence() }
                }
        }

    /**
     * Returns a list of all lesson occurrences in the database
     */
    suspend fun getAllOccurrences(): List<LessonOccurrence> =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(ReadAllOccurrencesTransaction(continuation))
        }

    /**
     * Inserts a list of lesson occurrences into the database
     *
     * @param list The list of lesson occurrences to insert
     * @return The ids of the given occurrences, or an empty list if the insertion fails
     */
    suspend fun insertOccurrences(list: List<LessonOccurrence>): List<String> =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(InsertOccurrencesTransaction(list, continuation, this))
        }

    /**
     * Deletes all lesson occurrences with the given ids from the database
     *
     * @param list The ids of the occurrences to delete
     */
    suspend fun deleteOccurrences(list: List<String>): Unit =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(DeleteOccurrencesTransaction(list, continuation))
        }

    /**
     * Replaces existing lesson occurrences with given ones
     *
     * @param lessonId The id of the lesson to replace the occurrences for
     * @param list The list of lesson occurrences to insert
     * @return True if the replacement was successful, false otherwise
     */
    suspend fun replaceForLesson(
        list: List<LessonOccurrence>,
        lessonId: String
    ): Boolean = suspendCoroutine { continuation ->
        realm.executeTransactionAsync(
            ReplaceLessonOccurrencesTransaction(
                lessonId,
                continuation,
                list,
                this
            )
        )
    }

    /**
     * Updates an existing lesson occurrence in the database
     *
     * @param occurrence The lesson occurrence object to update
     * @return 1 if it was updated, 0 if the occurrence or its lesson does not exist
     */
    suspend fun updateOccurrence(occurrence: LessonOccurrence): Int? =
        suspendCoroutine { continuation ->
            realm.executeTransactionAsync(UpdateOccurrenceTransaction(occurrence, continuation, this))
        }

    private class DeleteOccurrencesTransaction(
        private val list: List<String>,
        private val continuation: Continuation<Unit>
    ) : Realm.Transaction {
        /**
         * Ids with no stored occurrence are ignored rather than reported.
         */
        override fun execute(realm: Realm) {
            realm.where<LessonOccurrenceRealm>()
                .`in`("_id", list.toTypedArray())
                .findAll().forEach { it.deleteFromRealm() }
            continuation.resume(Unit)
        }
    }

    private class ReadAllOccurrencesTransaction(
        private val continuation: Continuation<List<LessonOccurrence>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val icsRealm = realm.where<LessonOccurrenceRealm>().findAll()
            // Rows are copied to plain LessonOccurrence objects here because managed Realm objects
            // belong to this transaction's Realm instance and thread, and cannot be handed to the
            // resumed caller.
            val array = icsRealm.map {
                it.toLessonOccurrence()
            }

            continuation.resume(array)
        }
    }

    private class InsertOccurrencesTransaction(
        private val list: List<LessonOccurrence>,
        private val continuation: Continuation<List<String>>,
        private val dao: LessonOccurrenceDao
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // All needed lessons are loaded in one query over the distinct non-null lesson ids,
            // then keyed so each occurrence can look its lesson up.
            val lessonRealmMap = realm.where<LessonRealm>()
                .`in`("_id", list
                    .mapNotNull { it.lessonId }
                    .toSet()
                    .toTypedArray()
                ).findAll().groupBy { it.id }

            // Occurrences whose lesson is not stored are skipped
            val occurrences = list.map { occurrence ->
                occurrence.lessonId?.let {
                    // A null lesson id also skips the occurrence. When several lessons share one
                    // key, the first is linked.
                    lessonRealmMap[it]?.firstOrNull()?.let { lesson ->
                        val occurrenceRealm = LessonOccurrenceRealm(occurrence, dao.partitionKey)
                        // The link points at the managed lesson from this Realm, which the
                        // "lesson._id" query in the replace transaction matches on.
                        occurrenceRealm.assignLesson(lesson)
                        occurrenceRealm
                    }
                }
            }.filterNotNull()

            try {
                realm.insert(occurrences)
                // The ids come from the whole input, so they include skipped occurrences. For
                // example, with 3 given and 1 whose lesson is unknown, 2 rows are inserted and 3
                // ids are returned.
                continuation.resume(list.map { it.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("LessonOccurrenceDao", "Failed to insert LessonOccurrence", e)
                // A clash with an existing _id cancels the transaction, so none is kept, and
                // reports an empty list instead of failing the call.
                realm.cancelTransaction()
                // The transaction is committed once this returns, so an empty one stays open.
                realm.beginTransaction()
                continuation.resume(emptyList())
            }
        }
    }

    private class UpdateOccurrenceTransaction(
        private val occurrence: LessonOccurrence,
        private val continuation: Continuation<Int>,
        private val dao: LessonOccurrenceDao
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // Existence is checked first because insertOrUpdate would otherwise create a row that
            // was never stored. A missing occurrence gives 0 and writes nothing.
            val exists = realm
                .where<LessonOccurrenceRealm>()
                .equalTo("_id", occurrence.id)
                .count() > 0

            if (!exists) {
                continuation.resume(0)
                return
            }

            // The rewritten row has to be linked to a stored lesson, so an unknown lesson id also
            // gives 0.
            val lesson = realm.where<LessonRealm>()
                .equalTo("_id", occurrence.lessonId)
                .findFirst()

            if (lesson == null) {
                continuation.resume(0)
                return
            }

            // The row is rebuilt from the given object and overwrites the stored one under the
            // same _id.
            val occurrenceRealm = LessonOccurrenceRealm(occurrence, dao.partitionKey)
            occurrenceRealm.assignLesson(lesson)
            realm.insertOrUpdate(occurrenceRealm)
            continuation.resume(1)
        }
    }

    private class ReplaceLessonOccurrencesTransaction(
        private val lessonId: String,
        private val continuation: Continuation<Boolean>,
        private val list: List<LessonOccurrence>,
        private val dao: LessonOccurrenceDao
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // An _id already held by an occurrence of another lesson reports false before
            // anything is deleted.
            val ids = list.map { it.id }.toTypedArray()
            if (ids.isNotEmpty()) {
                val stored = realm.where<LessonOccurrenceRealm>()
                    .`in`("_id", ids)
                    .count()
                val own = realm.where<LessonOccurrenceRealm>()
                    .`in`("_id", ids)
                    .equalTo("lesson._id", lessonId)
                    .count()
                if (stored != own) {
                    continuation.resume(false)
                    return
                }
            }

            // Old occurrences are matched through their linked lesson's _id, so occurrences
            // without that link are left in place.
            realm.where<LessonOccurrenceRealm>()
                .equalTo("lesson._id", lessonId)
                .findAll().deleteAllFromRealm()

            val lesson = realm.where<LessonRealm>()
                .equalTo("_id", lessonId)
                .findFirst()

            if (lesson == null) {
                continuation.resume(false)
                return
            }

            try {
                // Every occurrence is linked to lessonId here, whatever lesson id it carries
                // itself.
                val occurrences = list.map { occurrence ->
                    val occurrenceRealm = LessonOccurrenceRealm(occurrence, dao.partitionKey)
                    occurrenceRealm.assignLesson(lesson)
                    occurrenceRealm
                }

                realm.insert(occurrences)
                // True only after every row was inserted. A duplicate _id reports false.
                continuation.resume(true)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("LessonOccurrenceDao", "Failed to insert LessonOccurrence", e)
                continuation.resume(false)
            }
        }
    }
}
