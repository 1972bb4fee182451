/*
 * Builds PlannerTimetableViewModel for a ViewModelProvider, handing it the application plus the
 * planner and timetable repositories given to this factory.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

class PlannerTimetableViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class other than PlannerTimetableViewModel or a supertype of it throws here, which
        // keeps the unchecked cast below valid.
        if (!modelClass.isAssignableFrom(PlannerTimetableViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        return PlannerTimetableViewModel(application, plannerRepository, timetableRepository) as T
    }
}
