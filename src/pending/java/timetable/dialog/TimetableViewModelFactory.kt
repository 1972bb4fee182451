/*
 * Creates CollaborativeTimetableViewModel instances from the application and the four repositories
 * this factory holds. ViewModelProvider calls create with the requested class.
 */
package timetable.dialog

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TimetableRepository

/**
 * Provide all repositories required by the collaborative timetable view model.
 */
class TimetableViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val subjectRepository: SubjectRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked at runtime, and the isAssignableFrom test below is what ensures the
     * instance fits T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for CollaborativeTimetableViewModel itself or any supertype of it, such as
        // ViewModel; any other class falls through to the exception.
        if (modelClass.isAssignableFrom(CollaborativeTimetableViewModel::class.java)) {
            return CollaborativeTimetableViewModel(
                application,
                plannerRepository,
                subjectRepository,
                timetableRepository,
                collaborativeTimetableRepository) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
