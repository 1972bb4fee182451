/*
 * Creates a TimetableViewModel for a ViewModelProvider, passing it the Application and the
 * planner, timetable, collaborative timetable and holiday repositories held by the factory.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

class TimetableViewModelFactory2(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val holidayRepository: HolidayRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for any class that is neither TimetableViewModel nor one of its supertypes
        // fails here, before anything is built.
        if (!modelClass.isAssignableFrom(TimetableViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        // The collaborative repository goes in under the parameter name collaborativeRepository.
        // The unchecked cast holds because the check above ensures T is a supertype of
        // TimetableViewModel.
        @Suppress("UNCHECKED_CAST")
        return TimetableViewModel(
            application = application,
            plannerRepository = plannerRepository,
            timetableRepository = timetableRepository,
            collaborativeRepository = collaborativeTimetableRepository,
            holidayRepository = holidayRepository,
        ) as T
    }
}
