package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

/**
 * The cast below is unchecked, but it only runs after the isAssignableFrom check.
 */
@Suppress("UNCHECKED_CAST")
class TimetableViewModelFactory3(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val holidayRepository: HolidayRepository
) : ViewModelProvider.Factory {

    /**
     * Only TimetableViewModel is supported; every other class throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TimetableViewModel::class.java)) {
            return TimetableViewModel(
                application,
                plannerRepository,
                timetableRepository,
                collaborativeTimetableRepository,
                holidayRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
