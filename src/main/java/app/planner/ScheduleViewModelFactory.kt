/*
 * Builds the view model for subject editing and hands it the application and the four repositories
 * it was given.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TeacherRepository
import app.attendance.TermRepository

class ScheduleViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val subjectRepository: SubjectRepository,
    private val termRepository: TermRepository,
    private val teacherRepository: TeacherRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for SubjectEditViewModel and for any class it extends, such as
        // ViewModel itself. Every other class gets an IllegalArgumentException.
        if (!modelClass.isAssignableFrom(SubjectEditViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // The cast to T is unchecked and relies only on the class check above.
        return SubjectEditViewModel(
            application,
            plannerRepository,
            subjectRepository,
            termRepository,
            teacherRepository
        ) as T
    }
}
