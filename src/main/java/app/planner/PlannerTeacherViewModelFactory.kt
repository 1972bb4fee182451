/*
 * Creates a TeacherPlannerViewModel from the Application plus the planner and teacher
 * repositories. It throws IllegalArgumentException for any class that is neither
 * TeacherPlannerViewModel nor one of its supertypes.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.PlannerRepository
import app.attendance.TeacherRepository

class PlannerTeacherViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val teacherRepository: TeacherRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(TeacherPlannerViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // Arguments are passed by position, so they must follow the order of
        // TeacherPlannerViewModel's constructor parameters.
        @Suppress("UNCHECKED_CAST")
        return TeacherPlannerViewModel(application, plannerRepository, teacherRepository) as T
    }
}
