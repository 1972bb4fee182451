/*
 * Builds the grade list view model for a ViewModelProvider and hands it the application and both
 * repositories given to this factory. Both create overloads go through one shared helper.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.GradeRepository
import app.attendance.TermRepository

class GradeViewModelFactory2(
    private val application: Application,
    private val gradeRepository: GradeRepository,
    private val termRepository: TermRepository,
) : ViewModelProvider.AndroidViewModelFactory(application) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(modelClass)

    /**
     * The creation extras are ignored, so this overload builds the same kind of instance as the
     * one-argument form.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = createViewModel(modelClass)

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // This check passes for GradeListViewModel or any supertype of it, which is what makes the
        // unchecked cast hold. Every other class reaches the throw below.
        if (modelClass.isAssignableFrom(GradeListViewModel::class.java)) {
            return GradeListViewModel(
                application = application,
                gradeRepository = gradeRepository,
                termRepository = termRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
