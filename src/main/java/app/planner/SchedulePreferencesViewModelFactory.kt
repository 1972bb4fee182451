/*
 * Creates a SchedulePreferencesViewModel from the stored application when ViewModelProvider asks
 * for that class or a supertype of it. Any other class throws IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SchedulePreferencesViewModelFactory(private val application: Application) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(SchedulePreferencesViewModel::class.java) -> SchedulePreferencesViewModel(
                application
            )

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        } as T
    }
}
