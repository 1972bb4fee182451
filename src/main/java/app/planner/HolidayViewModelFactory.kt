/*
 * Builds HolidayViewModel with its two repositories, which the default factory cannot supply
 * because the constructor takes more than an Application.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository

class HolidayViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val holidayRepository: HolidayRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for any supertype, such as ViewModel itself.
        // Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(HolidayViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HolidayViewModel(application, plannerRepository, holidayRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
