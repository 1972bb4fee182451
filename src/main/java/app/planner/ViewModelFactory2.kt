/*
 * Supplies PlannerViewModel to a ViewModelProvider, passing it the application and all six
 * repositories held by this factory. Only PlannerViewModel or one of its supertypes is accepted,
 * and any other class throws.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.CollaborativeTimetableRepository
import app.attendance.ExamRepository
import app.attendance.HolidayRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository

class ViewModelFactory2(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val lessonRepository: LessonRepository,
    private val holidayRepository: HolidayRepository
) : ViewModelProvider.Factory {
    /**
     * Every instance created here shares the same repository objects, so any state those
     * repositories hold is shared across instances.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PlannerViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PlannerViewModel(application, plannerRepository, eventRepository, timetableRepository, collaborativeTimetableRepository, lessonRepository, holidayRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
