/*
 * Keeps a live pair of the selected planner's timetables and the selected timetable id for the
 * manager screen, and deletes a timetable only while its planner keeps at least one other.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.realm.Timetable

/**
 * The timetable manager's list: the selected planner's timetables with the id of the selected one.
 */
class TimetableViewModel(
    application: Application,
    private val timetableRepository: TimetableRepository,
    plannerRepository: PlannerRepository
) : AndroidViewModel(application) {

    /**
     * switchMap moves to the new planner's timetable stream each time the selected planner id
     * changes and stops following the previous one.
     */
    private val plannerTimetables: LiveData<List<Timetable>> =
        plannerRepository.selectedPlannerIdPref.switchMap { timetableRepository.getTimetablesFlowForPlanner(it) }

    /**
     * The lambda receives nullable values, so either half of the pair may be null and readers must
     * handle both.
     */
    val timetables: LiveData<Pair<List<Timetable>?, String?>> =
        mergeTwoLiveData(plannerTimetables, timetableRepository.getSelectedIdPreference()) { list, selectedId ->
            Pair(list, selectedId)
        }

    /** False when nothing was deleted: the planner's last timetable stays. */
    suspend fun deleteTimetable(timetable: Timetable): Boolean {
        // A timetable with no planner is never deleted.
        val plannerId = timetable.planner?.id ?: return false
        // The count is read from the repository at call time, not from the live list; with 0 or 1
        // timetables nothing is deleted, with 2 one can go.
        if (timetableRepository.getTimetablesForPlanner(plannerId).size <= 1) return false
        // Comparing with true also makes a null result count as not deleted.
        return timetableRepository.deleteTimetable(timetable) == true
    }
}
