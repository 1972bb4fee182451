/*
 * Turns a planner choice, an optional term id and a sort order into a sorted list of grades, plus
 * the list of terms for the chosen planner. Each choice is held in a MutableLiveData. The planner
 * and term id are paired, and that pair picks which repository query supplies the grades. Those
 * grades are then paired with the sort order and sorted. No grade list appears until a planner
 * with an id has been set.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance.GradeRepository
import app.attendance.TermRepository
import app.grade.sort.PlannerFragment
import app.livedata.combine.combineTwoLiveData
import app.planner.data.Grade
import zj.QuadeRelViewModel
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Term

class GradeListViewModel(
    application: Application,
    private val gradeRepository: GradeRepository,
    private val termRepository: TermRepository
) : AndroidViewModel(application), QuadeRelViewModel {
    /**
     * Setting this swaps the term options query, and it also feeds the term and planner pair that
     * picks the grade query.
     */
    private val plannerSelection = MutableLiveData<Planner?>()
    private val sortingSelection = MutableLiveData<PlannerFragment.OrderBy?>()
    private val termIdSelection = MutableLiveData<Long?>()

    /**
     * A null planner makes loadTermOptions return null, so no term query is attached for it.
     */
    private val termOptions = plannerSelection.switchMap re1@{ planner ->
        loadTermOptions(this, planner)
    }
    /**
     * Exposes the selected term id exactly as it was last set through setSelectedTermId.
     */
    override fun getLoadingState(): LiveData<Long?> = termIdSelection
    /**
     * Exposes the term list for the selected planner.
     */
    override fun getErrorState(): LiveData<List<Term>> = termOptions

    private val termSelections = termIdSelection.combineTwoLiveData(
        plannerSelection
    ) { termId, planner ->
        TermIdAndPlanner(termId, planner)
    }


    /**
     * Each new term and planner pair swaps in a fresh repository query and drops the previous one.
     */
    private val termGrades = termSelections.switchMap re1@{ quadeRel ->
        loadGradesForTerm(this, quadeRel)
    }

    /**
     * The sort is redone whenever either the grade list or the sort order changes, so a new order
     * does not need a new query.
     */
    private val sortedGrades = termGrades.combineTwoLiveData(
        sortingSelection
    ) { grades, sorting ->
        sortGradeList(this, grades, sorting)
    }

    override fun setSelectedTermId(termId: Long?) {
        // setValue applies the change at once, so this and selectPlanner must be called on the
        // main thread.
        termIdSelection.value = termId
    }

    fun getSortedGrades(): LiveData<SortedGrades?> {
        return sortedGrades
    }

    fun selectPlanner(planner: Planner?) {
        plannerSelection.value = planner
    }

    fun selectSorting(sorting: PlannerFragment.OrderBy) {
        // postValue hands the value to the main thread, so the new order takes effect later and
        // not during this call.
        sortingSelection.postValue(sorting)
    }

    /**
     * Pairs the two choices so that one switchMap can react to a change in either.
     */
    private data class TermIdAndPlanner(val termId: Long?, val planner: Planner?)

    inner class SortedGrades(
        val grades: List<Grade>,
        val sorting: PlannerFragment.OrderBy?
    )

    companion object {
        // A missing or negative term id selects the grades of the whole planner
        private fun loadGradesForTerm(
            viewModel: GradeListViewModel,
            quadeRel: TermIdAndPlanner
        ): LiveData<List<Grade>>? {
            // A planner with a null id counts the same as no planner at all.
            val plannerId = quadeRel.planner?.id
            val termId = quadeRel.termId

            return if (plannerId == null) {
                null
            } else if (termId == null || termId < 0L) {
                viewModel.gradeRepository.observePlannerGrades(plannerId)
            } else {
                viewModel.gradeRepository.observeTermGrades(plannerId, termId)
            }
        }

        private fun loadTermOptions(
            gradeListViewModel: GradeListViewModel,
            planner: Planner?
        ): LiveData<List<Term>>? {
            planner ?: return null
            return gradeListViewModel.termRepository.observeTermsForPlanner(planner.id)
        }

        private fun sortGradeList(
            viewModel: GradeListViewModel,
            grades: List<Grade>?,
            sorting: PlannerFragment.OrderBy?
        ): SortedGrades? {
            // A null grade list gives a null result rather than an empty SortedGrades.
            grades ?: return null

            return viewModel.SortedGrades(
                grades = when (sorting) {
                    PlannerFragment.OrderBy.RECENT -> grades.sortedWith { o1, o2 ->
                        compareValues(
                            o2.date,
                            o1.date
                        )
                    }
                    PlannerFragment.OrderBy.OLDER -> grades.sortedWith { o1, o2 ->
                        compareValues(
                            o1.date,
                            o2.date
                        )
                    }
                    // For example, scores 7, 9 and 5 come out as 9, 7, 5.
                    PlannerFragment.OrderBy.HIGHER -> grades.sortedWith { o1, o2 ->
                        compareValues(o2.score, o1.score)
                    }
                    PlannerFragment.OrderBy.LOWER -> grades.sortedWith { o1, o2 ->
                        compareValues(o1.score, o2.score)
                    }
                    else -> grades.sortedWith { o1, o2 ->
                        compareValues(
                            o1.subject?.name,
                            o2.subject?.name
                        )
                    }
                },
                sorting = sorting
            )
        }
    }
}
