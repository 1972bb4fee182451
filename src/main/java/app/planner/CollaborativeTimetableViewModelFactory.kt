/*
 * Builds CollaborativeTimetableViewModel instances for a ViewModelProvider. Each instance gets the
 * same application and repository objects that were passed to this factory.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository

class CollaborativeTimetableViewModelFactory(
    private val application: Application,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, such as ViewModel itself, so
        // those requests get this view model too.
        if (modelClass.isAssignableFrom(CollaborativeTimetableViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CollaborativeTimetableViewModel(application, collaborativeTimetableRepository) as T
        }
        // Any other requested class fails here instead of returning an object of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
