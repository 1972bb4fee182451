/*
 * Builds LessonViewModel instances for a ViewModelProvider and passes along the application and
 * the three repositories given to this factory.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository

class LessonViewModelFactory(
    private val application: Application,
    private val lessonRepository: LessonRepository,
    private val lessonOccurrenceRepository: LessonOccurrenceRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check matches LessonViewModel or any supertype of it, such as ViewModel itself,
        // which makes the unchecked cast below hold.
        if (modelClass.isAssignableFrom(LessonViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LessonViewModel(
                application = application,
                lessonRepository = lessonRepository,
                lessonOccurrenceRepository = lessonOccurrenceRepository,
                collaborativeTimetableRepository = collaborativeTimetableRepository
            ) as T
        }
        // Any other requested class fails here instead of returning an instance of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
