/*
 * Lets ViewModelProvider build TimetableViewModel with the application and the two repositories,
 * and rejects other classes.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

class TimetableViewModelFactory(
    private val application: Application,
    private val timetableRepository: TimetableRepository,
    private val plannerRepository: PlannerRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also passes when the requested class is a supertype such as ViewModel
        // itself; a TimetableViewModel is returned then too.
        if (!modelClass.isAssignableFrom(TimetableViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")
        @Suppress("UNCHECKED_CAST")
        return TimetableViewModel(application, timetableRepository, plannerRepository) as T
    }
}
