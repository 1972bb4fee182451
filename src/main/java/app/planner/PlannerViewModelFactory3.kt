/*
 * Builds ExamViewModel for a ViewModelProvider from the application and the three repositories
 * held by this factory.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository

class PlannerViewModelFactory3(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository,
    private val subjectRepository: SubjectRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only ExamViewModel or a supertype of it passes; any other class throws before anything
        // is constructed.
        if (!modelClass.isAssignableFrom(ExamViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")
        // The ExamRepository field named eventRepository fills the third constructor slot, after
        // the planner repository and before the subject repository.
        return ExamViewModel(application, plannerRepository, eventRepository, subjectRepository) as T
    }
}
