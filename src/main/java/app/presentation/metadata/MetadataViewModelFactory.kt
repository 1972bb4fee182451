/*
 * Lets ViewModelProvider build PlannerViewModel with the application, the planner repository and
 * the exam repository. Asking for any class that PlannerViewModel cannot be assigned to throws.
 */
package app.presentation.metadata

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.ExamRepository
import app.attendance.PlannerRepository

/** Builds the attachments view model of the forms. */
class MetadataViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for PlannerViewModel or any of its supertypes, so the cast to T cannot
        // fail.
        if (modelClass.isAssignableFrom(PlannerViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PlannerViewModel(application, plannerRepository, eventRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
