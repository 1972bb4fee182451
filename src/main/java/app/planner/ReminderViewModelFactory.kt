/*
 * Builds view models that need the application and repositories as constructor arguments, which
 * ViewModelProvider cannot supply itself. create returns a HomeworkViewModel when the requested
 * class is assignable from that type and throws otherwise.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository

class ReminderViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository,
    private val subjectRepository: SubjectRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeworkViewModel::class.java)) {
            // The unchecked cast holds because isAssignableFrom confirmed that T is a supertype of
            // HomeworkViewModel.
            @Suppress("UNCHECKED_CAST")
            return HomeworkViewModel(
                application,
                plannerRepository,
                eventRepository,
                subjectRepository
            ) as T
        }

        // Any other requested class ends here with an exception.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
