/*
 * Exposes the selected planner and the selected timetable as LiveData that follow the stored
 * selection. The planner id preference drives the planner lookup, and the pair of planner and
 * timetable ids drives the timetable lookup.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.switchMap
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository
import app.livedata.combine.mergeTwoLiveData as combineTwoSources

class PlannerTimetableViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
) : AndroidViewModel(application) {

    private val plannerList = plannerRepository.selectedPlannerIdPref
    private val timetableList = timetableRepository.getSelectedIdPreference()

    private val plannerTimetablePairs = combineTwoSources(plannerList, timetableList) { plannerId, timetableId -> plannerId to timetableId }

    private val selectedPlanners = plannerList.switchMap { plannerRepository.getPlannerLiveData(it) }
    private val selectedTimetables = plannerTimetablePairs.switchMap { pair ->
        val plannerId = pair.first
        val timetableId = pair.second
        // Both ids are needed; returning null from switchMap detaches the previous source, so the
        // timetable result keeps its last value rather than clearing.
        if (plannerId != null && timetableId != null) {
            timetableRepository.getTimetableFlow(plannerId, timetableId)
        } else {
            null
        }
    }

    val getSelectedPlanners get() = selectedPlanners
    val getSelectedTimetables get() = selectedTimetables
}
