package app.viewmodel2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import kotlinx.coroutines.launch

class PlannerViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val subjectRepository: SubjectRepository
) : AndroidViewModel(application) {

    /* query value */

    private val query = MutableLiveData<String?>(null)

    /** Stores a copy of the list it is given. */
    var subjects: List<Subject> = listOf()
        set(state) {
            // The list is copied, so later changes to the caller's list do not show up here.
            field = state.toList()
        }

    /* subjects and planners */

    private val planners =
        plannerRepository.selectedPlannerIdPref.switchMap { getPlannersOf(it) }

    /**
     * Chain: selected planner id, then planner, then its subjects. A null planner gives no
     * subjects source.
     */
    val subjectsByPlanner: LiveData<List<Subject>> =
        planners.switchMap { getSubjectsOfPlanner(it) }

    /** The subject of [subjectsByPlanner] whose id equals the current query. */
    val filteredSubject: LiveData<Subject?> =
        subjectsByPlanner.mergeTwoLiveData(query) { list, subjectId ->
            findSubjectById(list, subjectId)
        }


    /**
     * Runs in viewModelScope, so the delete is cancelled if the ViewModel is cleared first.
     */
    fun deleteSubject(subject: Subject) = viewModelScope.launch {
        subjectRepository.deleteSubject(subject)
    }

    fun setQuery(newQuery: String?) {
        query.value = newQuery
    }


    companion object {

        /** Helper function returning a Planner from planner's id. */
        private fun PlannerViewModel.getPlannersOf(plannerId: String): LiveData<Planner?> =
            plannerRepository.getPlannerLiveData(plannerId)

        /** Helper function returning a subjects list from a Planner. */
        private fun PlannerViewModel.getSubjectsOfPlanner(planner: Planner?):
                LiveData<List<Subject>>? =
            planner?.let {
                subjectRepository.getSubjectsLiveData(it.id)
            }

        /**
         * Search in the subjects list for the first subject whose id matches
         * the subjectId given. If no subject is found, return null.
         */
        fun findSubjectById(subjects: List<Subject>?, subjectId: String?): Subject? {
            // A null list gives null. With duplicate ids the first match wins, and a null query
            // only matches a subject whose id is null.
            if(subjects == null) {
                return null
            }
            for (subject in subjects) {
                if (subject.id == subjectId) {
                    return subject
                }
            }
            return null
        }
    }
}
