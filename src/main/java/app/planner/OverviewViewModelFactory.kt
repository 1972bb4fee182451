/*
 * Builds PlannerViewModel3 for a ViewModelProvider from the Application and the eight repositories
 * supplied at construction. The factory keeps these repositories and passes the same instances to
 * every view model it creates, so all of them share the repositories. Only PlannerViewModel3 or
 * one of its supertypes is accepted; any other class throws IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attendance.ExamRepository
import app.attendance.GradeRepository
import app.attendance.HolidayRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TermRepository
import app.attendance.TimetableRepository

class OverviewViewModelFactory(
    private val application: Application,
    private val plannerRepository: PlannerRepository,
    private val termRepository: TermRepository,
    private val subjectRepository: SubjectRepository,
    private val gradeRepository: GradeRepository,
    private val eventRepository: ExamRepository,
    private val timetableRepository: TimetableRepository,
    private val lessonRepository: LessonRepository,
    private val holidayRepository: HolidayRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(PlannerViewModel3::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")

        // Arguments are named, so reordering PlannerViewModel3's constructor parameters leaves
        // this call valid, but adding a parameter without a default breaks it.
        @Suppress("UNCHECKED_CAST")
        return PlannerViewModel3(
            application = application,
            plannerRepository = plannerRepository,
            termRepository = termRepository,
            subjectRepository = subjectRepository,
            gradeRepository = gradeRepository,
            eventRepository = eventRepository,
            timetableRepository = timetableRepository,
            lessonRepository = lessonRepository,
            holidayRepository = holidayRepository,
        ) as T
    }
}
