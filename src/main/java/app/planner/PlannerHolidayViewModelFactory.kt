/*
 * Builds HolidayViewModel2 for a ViewModelProvider from the application and the planner and
 * holiday repositories this factory holds.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository

class PlannerHolidayViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val holidayRepository: HolidayRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts only HolidayViewModel2 or a supertype of it; every other requested class throws,
        // so the cast below holds.
        if (!modelClass.isAssignableFrom(HolidayViewModel2::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")
        return HolidayViewModel2(application, plannerRepository, holidayRepository) as T
    }
}
