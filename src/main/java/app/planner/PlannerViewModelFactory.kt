/*
 * Builds PlannerFormViewModel for ViewModelProvider, passing in the application and the four
 * repositories the factory was given. Any other requested class throws IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.GradeRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TermRepository

class PlannerViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val gradeRepository: GradeRepository,
    private val subjectRepository: SubjectRepository,
    private val termRepository: TermRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches requests for a supertype such as ViewModel itself. The
            // unchecked cast to T holds because the object is always a PlannerFormViewModel.
            modelClass.isAssignableFrom(PlannerFormViewModel::class.java) ->
                PlannerFormViewModel(
                    application = application,
                    plannerRepository = plannerRepository,
                    gradeRepository = gradeRepository,
                    subjectRepository = subjectRepository,
                    termRepository = termRepository
                )

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
