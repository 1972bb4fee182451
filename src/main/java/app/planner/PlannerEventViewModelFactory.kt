/*
 * Builds EventPlannerViewModel from the application, the planner repository and an exam repository
 * for a ViewModelProvider.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.ExamRepository
import app.attendance.PlannerRepository

class PlannerEventViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts EventPlannerViewModel or a supertype of it; each call builds a new instance.
        if (modelClass.isAssignableFrom(EventPlannerViewModel::class.java)) {
            return EventPlannerViewModel(
                application,
                plannerRepository,
                eventRepository
            ) as T
        } else {
            // Other classes are rejected with an exception.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
