/*
 * Publishes the holidays of the currently selected planner and passes add and delete requests to
 * HolidayRepository. The selected planner id is switch-mapped to that planner's LiveData and
 * turned into a Flow. flatMapLatest then follows only the newest planner, so a switch cancels the
 * previous holiday stream. A null planner yields an empty list.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import zalbevik.android.gradehelper.realm.Holiday
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class HolidayViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val holidayRepository: HolidayRepository
) : AndroidViewModel(application) {

    /**
     * Re-subscribes to a new planner LiveData each time the selected id preference changes.
     */
    private val currentPlanner = plannerRepository.selectedPlannerIdPref.switchMap { plannerId ->
        plannerRepository.getSyncedPlannerLiveData(plannerId)
    }

    val plannerHolidays = currentPlanner.asFlow().flatMapLatest { planner ->
        if (planner != null) {
            holidayRepository.holidaysFlowForPlanner(planner.id)
        } else {
            flowOf(emptyList())
        }
    }

    /**
     * Returns the launched Job, and the write is cancelled if the ViewModel is cleared first.
     */
    fun addHoliday(holiday: Holiday) = viewModelScope.launch {
        holidayRepository.addHoliday(holiday)
    }

    fun deleteHoliday(holiday: Holiday) = viewModelScope.launch {
        holidayRepository.deleteHoliday(holiday)
    }
}
