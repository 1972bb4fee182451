package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

/**
 * The cast below is unchecked, but it only runs after the isAssignableFrom check.
 * Builds the lesson-occurrence sheet's LessonOccurrenceViewModel, whose constructor these four
 * arguments are.
 */
@Suppress("UNCHECKED_CAST")
class TimetableViewModelFactory3(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : ViewModelProvider.Factory {

    /**
     * Only LessonOccurrenceViewModel is supported; every other class throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LessonOccurrenceViewModel::class.java)) {
            return LessonOccurrenceViewModel(
                application,
                plannerRepository,
                timetableRepository,
                collaborativeTimetableRepository
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
