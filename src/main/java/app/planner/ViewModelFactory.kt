/*
 * Builds LessonEditViewModel from an application and eight repositories and refuses any other
 * requested class. The factory keeps the repository references, so every view model it creates
 * receives the same instances.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TeacherRepository
import app.attendance.TimetableRepository

/**
 * Each constructor argument is passed straight through to LessonEditViewModel, and the positional
 * order in the call below must match that constructor's parameters.
 */
class ViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val lessonRepository: LessonRepository,
    private val lessonOccurrenceRepository: LessonOccurrenceRepository,
    private val subjectRepository: SubjectRepository,
    private val teacherRepository: TeacherRepository,
    private val holidayRepository: HolidayRepository,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, but it is reached only when the requested class can hold a
     * LessonEditViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches when a supertype of LessonEditViewModel is requested.
        if (modelClass.isAssignableFrom(LessonEditViewModel::class.java)) {
            return LessonEditViewModel(
                application,
                plannerRepository,
                timetableRepository,
                collaborativeTimetableRepository,
                lessonRepository,
                lessonOccurrenceRepository,
                subjectRepository,
                teacherRepository,
                holidayRepository,
            ) as T
        }
        // Reached for any class that cannot hold a LessonEditViewModel, so a wrong request fails
        // at creation instead of later.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
