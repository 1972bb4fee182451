/*
 * Creates CollaborativeSubjectViewModel instances from the application and the two timetable
 * repositories the factory holds. The check passes when the requested class is
 * CollaborativeSubjectViewModel or one of its supertypes, and every other request throws
 * IllegalArgumentException. Only the single-argument create is overridden here.
 */
package timetable.dialog

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.TimetableRepository

class TimetableViewModelFactory2(
    private val application: Application,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CollaborativeSubjectViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CollaborativeSubjectViewModel(
                application,
                timetableRepository,
                collaborativeTimetableRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
