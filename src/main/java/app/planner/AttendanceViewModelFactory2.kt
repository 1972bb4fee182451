/*
 * Builds AttendanceViewModel instances with the application and both repositories for a
 * ViewModelProvider.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.AttendanceRepository
import app.attendance.PlannerRepository

class AttendanceViewModelFactory2(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val attendanceRepository: AttendanceRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // True also when a supertype such as ViewModel itself is requested, since the check
            // asks whether AttendanceViewModel can be assigned to modelClass.
            modelClass.isAssignableFrom(AttendanceViewModel::class.java) -> {
                return AttendanceViewModel(
                    application,
                    plannerRepository,
                    attendanceRepository
                ) as T
            }
            else -> {
                // Any other requested class fails here.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
