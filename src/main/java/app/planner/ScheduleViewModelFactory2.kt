/*
 * Builds TimetableViewModel2 for a ViewModelProvider, forwarding the application and the six
 * repositories it was given: subjects, timetables, collaborative timetables, lessons, lesson
 * occurrences and holidays.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository
import app.attendance.SubjectRepository
import app.attendance.TimetableRepository

class ScheduleViewModelFactory2(
    private val application: Application,
    private val subjectRepository: SubjectRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val lessonRepository: LessonRepository,
    private val lessonOccurrenceRepository: LessonOccurrenceRepository,
    private val holidayRepository: HolidayRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A requested class that is neither TimetableViewModel2 nor one of its supertypes throws,
        // so the cast on the return line holds.
        if (!modelClass.isAssignableFrom(TimetableViewModel2::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        // The arguments are positional and follow the factory's own constructor order, so a change
        // on either side must keep them matched.
        return TimetableViewModel2(application, subjectRepository, timetableRepository, collaborativeTimetableRepository, lessonRepository, lessonOccurrenceRepository, holidayRepository) as T
    }
}
