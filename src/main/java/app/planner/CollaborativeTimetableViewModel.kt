/*
 * Holds one timetable id chosen by the caller and passes it to the repository on demand.
 * setSelectedTimetableId must run first, because loadTimetable returns null while no id is set.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.attendance.CollaborativeTimetableRepository

class CollaborativeTimetableViewModel(
    application: Application,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : AndroidViewModel(application) {

    /**
     * Null until setSelectedTimetableId runs, and kept only inside this view model instance.
     */
    private var selectedTimetableId: String? = null

    suspend fun loadTimetable() =
        selectedTimetableId?.let {
            collaborativeTimetableRepository.createInvitation(it)
        }

    fun setSelectedTimetableId(timetableId: String) {
        selectedTimetableId = timetableId
    }

    companion object {
        private val TAG = CollaborativeTimetableViewModel::class.simpleName
    }
}
