/*
 * Tracks the selected planner and its terms, and replaces that planner's terms when new ones are
 * saved. The stored planner id selects the planner, and the planner selects the term query.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import app.attendance.PlannerRepository
import app.attendance.TermRepository
import zalbevik.android.gradehelper.realm.Term
import kotlinx.coroutines.flow.first

class PlannerViewModel4(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val termRepository: TermRepository
) : AndroidViewModel(application) {
    private val selectedPlannerId = plannerRepository.selectedPlannerIdPref

    private val planner = selectedPlannerId.switchMap { plannerId ->
        plannerRepository.getPlannerLiveData(plannerId)
    }

    /**
     * Emits nothing new while the planner or its id is null.
     */
    val terms = planner.switchMap { planner ->
        planner?.id?.let { termRepository.observeTermsForPlanner(it) }
    }

    /**
     * Returns false for an empty list or when there is no planner, and otherwise returns whatever
     * replaceTerms gives back.
     */
    suspend fun saveTermsForPlanner(terms: List<Term>): Any? {
        if (terms.isEmpty())
            return false
        // Suspends until the planner LiveData has a value, then takes only that first value.
        val planner = this.planner.asFlow().first() ?: return false
        // Copies of the terms are attached to the currently selected planner
        val terms = terms.map { Term(it).apply { this.planner = planner } }
        return termRepository.replaceTerms(planner.id, terms)
    }
}
