/*
 * Builds AttendanceViewModel2 for the ViewModelProvider, passing it the application and attendance
 * repository given at construction. Both create overloads go through one private helper, so any
 * CreationExtras are ignored and every other class throws IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.AttendanceRepository

@Suppress("UNCHECKED_CAST")
class AttendanceViewModelFactory(
    private val application: Application,
    private val attendanceRepository: AttendanceRepository
) : ViewModelProvider.AndroidViewModelFactory(application) {

    private fun createViewModel(modelClass: Class<*>): ViewModel {
        if (modelClass.isAssignableFrom(AttendanceViewModel2::class.java)) {
            return AttendanceViewModel2(application, attendanceRepository)
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The unchecked cast holds because the helper only returns AttendanceViewModel2, and
        // modelClass passed the check as that class or one of its supertypes.
        return createViewModel(modelClass) as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return createViewModel(modelClass) as T
    }
}
