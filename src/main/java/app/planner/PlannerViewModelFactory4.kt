/*
 * Builds SettingsViewModel instances from the stored Application and the planner, timetable and
 * collaborative timetable repositories. Both create overloads funnel into one private helper, so
 * any CreationExtras are ignored and every call constructs a fresh SettingsViewModel that shares
 * the same three repository objects.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.CollaborativeTimetableRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

/**
 * Custom [ViewModelProvider.AndroidViewModelFactory] that provides the [Application], [PlannerRepository],
 * [TimetableRepository], and [CollaborativeTimetableRepository] to [SettingsViewModel].
 */
class PlannerViewModelFactory4(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = createViewModel(modelClass)

    override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(modelClass)

    private fun <T : ViewModel> createViewModel(modelClass: Class<T>): T {
        // The check is true for SettingsViewModel or any of its supertypes, for example
        // ViewModel::class.java, so casting the new instance to T cannot fail.
        if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SettingsViewModel(
                application,
                plannerRepository,
                timetableRepository,
                collaborativeTimetableRepository
            ) as T
        }
        // Any subclass of SettingsViewModel or unrelated class fails the check and is rejected
        // here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
