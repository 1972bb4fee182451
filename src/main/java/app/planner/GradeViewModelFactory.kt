/*
 * Builds a GradeViewModel from the stored Application and GradeRepository when the requested class
 * accepts it, and rejects any other class with an exception.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.GradeRepository

internal class GradeViewModelFactory(
    private val application: Application,
    private val gradeRepository: GradeRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GradeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return GradeViewModel(application, gradeRepository) as T
        }
        // Any class unrelated to GradeViewModel ends here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
