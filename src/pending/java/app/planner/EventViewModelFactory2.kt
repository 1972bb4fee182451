/*
 * Builds DashboardViewModel instances from the stored Application, ExamRepository and
 * HolidayRepository. Both create overloads delegate to one private helper, so CreationExtras are
 * ignored and each call returns a new view model sharing the same repository objects.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.ExamRepository
import app.attendance.HolidayRepository

/** Custom [ViewModelProvider.AndroidViewModelFactory] that provides the [Application], [ExamRepository] and [HolidayRepository] to the [DashboardViewModel]. */
class EventViewModelFactory2(
    private val application: Application,
    private val eventRepository: ExamRepository,
    private val holidayRepository: HolidayRepository
) : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = createViewModel(modelClass)

    override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(modelClass)

    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // Passes for DashboardViewModel or any supertype, such as ViewModel itself, so the
        // unchecked cast to T holds.
        if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DashboardViewModel(application, eventRepository, holidayRepository) as T
        }
        // Subclasses of DashboardViewModel and unrelated classes fail the check and end here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
