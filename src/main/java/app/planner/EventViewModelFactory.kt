/*
 * Builds AgendaViewModel with the application and an exam repository, rejecting any other class.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.ExamRepository

class EventViewModelFactory(
    private val application: Application,
    private val eventRepository: ExamRepository
) : ViewModelProvider.AndroidViewModelFactory(application) {
    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // Passes for AgendaViewModel or any of its supertypes; the unchecked cast to T relies on
        // that.
        if (modelClass.isAssignableFrom(AgendaViewModel::class.java)) {
            return AgendaViewModel(
                application,
                eventRepository
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * Both create overloads route here, so CreationExtras are ignored and the base factory's own
     * construction is never used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return createViewModel(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return createViewModel(modelClass)
    }
}
