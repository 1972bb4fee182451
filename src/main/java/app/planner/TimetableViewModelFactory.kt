/*
 * Builds a TimetableViewModel from the application and the four stored repositories when the
 * requested class accepts it, and throws for any other class.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

internal class TimetableViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val holidayRepository: HolidayRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passing ViewModel::class.java also matches here, because a supertype of
        // TimetableViewModel is assignable from it; the returned instance is still a T.
        if (modelClass.isAssignableFrom(TimetableViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TimetableViewModel(
                application,
                plannerRepository,
                timetableRepository,
                collaborativeTimetableRepository,
                holidayRepository,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
