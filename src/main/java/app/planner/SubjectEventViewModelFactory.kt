/*
 * Builds ReminderViewModel from the application plus planner, subject and exam repositories for a
 * ViewModelProvider.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository

class SubjectEventViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val subjectRepository: SubjectRepository,
    private val eventRepository: ExamRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True for ReminderViewModel or any supertype it can be assigned to, which is what makes
        // the cast to T hold.
        if (modelClass.isAssignableFrom(ReminderViewModel::class.java)) {
            return ReminderViewModel(
                application,
                plannerRepository,
                subjectRepository,
                eventRepository
            ) as T
        } else {
            // Every other requested class throws IllegalArgumentException.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
