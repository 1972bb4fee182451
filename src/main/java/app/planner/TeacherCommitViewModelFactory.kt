/*
 * Builds TeacherCommitFragmentViewModel from the application, the planner repository and the
 * teacher repository; every other class is rejected with IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.PlannerRepository
import app.attendance.TeacherRepository
import zalbevik.android.gradehelper.viewmodel.TeacherCommitFragmentViewModel

class TeacherCommitViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val teacherRepository: TeacherRepository
) : ViewModelProvider.AndroidViewModelFactory(application){
    /**
     * Shared by both create overloads; each call returns a new instance and the ViewModelProvider
     * decides whether to reuse it.
     */
    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        when {
            // Matches the requested class or any supertype of TeacherCommitFragmentViewModel.
            modelClass.isAssignableFrom(TeacherCommitFragmentViewModel::class.java) -> {
                return TeacherCommitFragmentViewModel(
                    application,
                    plannerRepository,
                    teacherRepository
                ) as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * The CreationExtras are not read, so this overload behaves exactly like the one without them.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return createViewModel(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return createViewModel(modelClass)
    }
}
