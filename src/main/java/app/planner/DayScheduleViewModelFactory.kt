/*
 * Creates a DayScheduleViewModel from the Application alone, for any requested class that is
 * DayScheduleViewModel or one of its supertypes. Any other class throws IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DayScheduleViewModelFactory(
    private val application: Application,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(DayScheduleViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        @Suppress("UNCHECKED_CAST")
        return DayScheduleViewModel(
            application = application,
        ) as T
    }
}
