/*
 * Creates a TimetableViewModel3 from the application when ViewModelProvider requests that class or
 * a supertype of it. Any other class throws IllegalArgumentException, and the cast to T is
 * unchecked.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TimetableViewModelFactory4(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(TimetableViewModel3::class.java) -> TimetableViewModel3(application)
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
