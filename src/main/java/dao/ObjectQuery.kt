/*
 * Stores and reads TermRealm records for planners through the Realm instance and partitionKey from
 * RealmDao. Each suspend method hands a Realm.Transaction callback object to executeTransaction,
 * and that callback resumes the continuation from inside the transaction. upsertTerms first writes
 * every index from 1 to the planner's highest stored term id as inactive, then writes the given
 * terms as active. Reads keep active records only, sorted by id with TermOrderComparator.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.planner.data.asRealmLiveData
import zalbevik.android.gradehelper.realm.Term
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.planner.data.RealmManager
import app.entity.PlannerEntity
import app.entity.TermRealm

class ObjectQuery : RealmDao {
    constructor(realmApp: RealmManager) : super(realmApp)
    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    /** The active terms of every planner, sorted by id, again on each change. */
    fun observeAll(): LiveData<List<Term>> = queryLiveData { realm ->
        realm.where(TermRealm::class.java).findAllAsync().asRealmLiveData()
            .map { terms -> terms.filter { it.isActive() }.map { it.toTerm() }.sortedWith(TermOrderComparator()) }
    }

    /**
     * Returns one snapshot of the same active, id-sorted list that observeAll emits, taken across
     * every planner.
     */
    suspend fun getAllTerms(): List<Term> = suspendCoroutine { continuation ->
        realm.executeTransaction(GetAllTermsCallback(continuation))
    }

    /** Makes the given terms the planner's only active ones; resumes with their ids. */
    suspend fun upsertTerms(plannerId: String, terms: List<Term>): List<Long?> = suspendCoroutine { continuation ->
        realm.executeTransaction(UpsertTermsCallback(plannerId, terms, continuation))
    }

    suspend fun deleteTerms(plannerId: String, ids: List<Long>): Boolean = suspendCoroutine { continuation ->
        realm.executeTransaction(DeleteTermsCallback(plannerId, ids, continuation))
    }


    /**
     * compareValues places a null id before any non-null id.
     */
    private class TermOrderComparator : Comparator<Term> {
        override fun compare(o1: Term, o2: Term): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    private inner class UpsertTermsCallback(
        private val plannerId: String,
        private val terms: List<Term>,
        private val continuation: Continuation<List<Long?>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // Only the first planner matching plannerId is used.
            val entity = realm
                .where(PlannerEntity::class.java)
                .equalTo("_id", plannerId)
                .findAll()
                .firstOrNull()

            val planner = entity?.toPlanner()
            // An unknown planner resumes with an empty list and writes nothing.
            if (planner == null) {
                continuation.resume(emptyArray<Long>().toList())
                return
            }

            // Every index up to the planner's highest stored one is written back as an inactive term
            val maxIndex = realm
                .where(TermRealm::class.java)
                .equalTo("planner._id", plannerId)
                .findAll()
                .maxOfOrNull { it.getTermId() }

            if (maxIndex != null) {
                val termsToDelete = mutableListOf<TermRealm>()
                // Each index from 1 to the maximum is written, including gaps. For example, stored
                // ids 1, 2 and 5 produce inactive records for 1 through 5, each built with null
                // for the other three Term arguments.
                for (i in 1..maxIndex) {
                    val term = Term(i, planner, null, null, null)
                    val realm = TermRealm(term, partitionKey).apply {
                        updateActive(false)
                    }
                    termsToDelete.add(realm)
                }
                realm.insertOrUpdate(termsToDelete)
            }

            // This write comes after the inactive pass, so a given term sharing a key with one
            // written just above ends up active. A constraint failure is logged and rethrown to
            // the caller, unlike the grade inserts, which swallow it.
            try {
                val toInsert = terms.map {
                    TermRealm(it, partitionKey).apply {
                        updateActive(true)
                    }
                }
                realm.insertOrUpdate(toInsert)

                // Resumes with the given terms' ids in input order. Entries may be null, matching
                // the List<Long?> result type.
                val indices = terms.map { it.id }.toList()
                continuation.resume(indices)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("TermDao", "Failed to insert Term", e)
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * No planner filter is applied, so active terms of every planner are returned.
     */
    private class GetAllTermsCallback(
        private val continuation: Continuation<List<Term>>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val termList = realm
                .where(TermRealm::class.java)
                .findAll()
                .filter { it.isActive() }
                .map { it.toTerm() }
                .sortedWith(TermOrderComparator())
            continuation.resume(termList)
        }
    }

    private class DeleteTermsCallback(
        private val plannerId: String,
        private val ids: List<Long>,
        private val continuation: Continuation<Boolean>
    ) : Realm.Transaction {
        override fun execute(realm: Realm) {
            // Ids are matched against the "index" field, not "_id", within the planner.
            val deleted = realm
                .where(TermRealm::class.java)
                .equalTo("planner._id", plannerId)
                .`in`("index", ids.toTypedArray())
                .findAll()
                .deleteAllFromRealm()
            // The result is false when no term matched, and also when ids is empty.
            continuation.resume(deleted)
        }
    }
}
