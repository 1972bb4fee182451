/*
 * Exposes the Realm terms as one shared list that the planner reads filter, and sends writes
 * straight to the DAO. The DAO's LiveData is turned into a StateFlow that stays hot in the
 * external scope. The per-planner reads then filter that list by the planner's id.
 */
package app.attendance

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import dao.ObjectQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import zalbevik.android.gradehelper.realm.Term

/**
 * The terms of the planners, kept in Realm: each planner's terms are replaced as a whole.
 */
class TermRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    private val termDao: ObjectQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) {
    private val terms: LiveData<List<Term>> = termDao.observeAll()

    /**
     * Collected eagerly, so value holds the latest list even with no subscriber. It reads empty
     * until Realm's first emission.
     */
    private val termsFlow: StateFlow<List<Term>> =
        terms.asFlow().stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    fun getTermsFlow(): StateFlow<List<Term>> = termsFlow

    fun getDbTermsFlow(): StateFlow<List<Term>> = termsFlow

    fun observeTermsForPlanner(plannerId: String): LiveData<List<Term>> =
        terms.map { list -> list.filter { it.planner?.id == plannerId } }

    fun getTerms(plannerId: String): LiveData<List<Term>> = observeTermsForPlanner(plannerId)

    /**
     * Returns a snapshot of the hot flow, not a fresh query. Right after creation it can be empty
     * for a planner that has terms.
     */
    fun getTermsByPlannerId(plannerId: String): List<Term> =
        termsFlow.value.filter { it.planner?.id == plannerId }

    suspend fun replaceTerms(plannerId: String, terms: List<Term>): List<Long?> =
        termDao.upsertTerms(plannerId, terms)

    suspend fun deleteTerms(plannerId: String, ids: List<Long>): Boolean = termDao.deleteTerms(plannerId, ids)
}
