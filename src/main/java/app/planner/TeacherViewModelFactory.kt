/*
 * Supplies PlannerTeachersViewModel with the application and a TeacherRepository. Both create
 * overloads go to one private builder, so CreationExtras are ignored and the creation logic of
 * AndroidViewModelFactory is never reached. Unknown classes throw IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.TeacherRepository

class TeacherViewModelFactory(
    private val application: Application,
    private val teacherRepository: TeacherRepository
) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(PlannerTeachersViewModel::class.java) ->
                PlannerTeachersViewModel(application, teacherRepository) as T

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return createViewModel(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return createViewModel(modelClass)
    }
}
