/*
 * Lets ViewModelProvider create TimetableSetupViewModel with the application and the four
 * repositories it takes as constructor arguments. Requesting any other class makes create throw.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

/** Builds the timetable setup view model of TimetableInsertBottomSheet from the application's repositories. */
class TimetableSetupViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val holidayRepository: HolidayRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, which then gets a
        // TimetableSetupViewModel. That is why the unchecked cast below always holds.
        if (modelClass.isAssignableFrom(TimetableSetupViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TimetableSetupViewModel(
                application, plannerRepository, timetableRepository, collaborativeTimetableRepository, holidayRepository
            ) as T
        }
        // Reached for any class that TimetableSetupViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
