/*
 * Supplies a PlannerViewModel built from the stored application and repositories to
 * ViewModelProvider, and throws IllegalArgumentException for any other requested class.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository

/**
 * Factory that creates [PlannerViewModel] with the given application
 * and the planner and subject repositories.
 */
class ViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val subjectRepository: SubjectRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches a supertype such as ViewModel, so the erased cast to T
            // still holds, because the new object is an instance of the requested class.
            modelClass.isAssignableFrom(PlannerViewModel::class.java) ->
                PlannerViewModel(application, plannerRepository, subjectRepository) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
