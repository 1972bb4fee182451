/*
 * Creates TimetableViewModel4 from the application and the six repositories this factory holds.
 * Both create overloads, with and without CreationExtras, route to one private method, so the
 * extras are ignored and either path yields the same type. A requested class that
 * TimetableViewModel4 cannot be assigned to raises IllegalArgumentException.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.attendance.GradeRepository
import app.attendance.HolidayRepository
import app.attendance.LessonRepository
import app.attendance.SubjectRepository
import app.attendance.TermRepository
import app.attendance.TimetableRepository

class GradesViewModelFactory(
    private val application: Application,
    private val subjectRepository: SubjectRepository,
    private val gradeRepository: GradeRepository,
    private val termRepository: TermRepository,
    private val timetableRepository: TimetableRepository,
    private val lessonRepository: LessonRepository,
    private val holidayRepository: HolidayRepository,
) :
    ViewModelProvider.AndroidViewModelFactory(application){
    private fun createViewModel(modelClass: Class<*>): ViewModel {
        // isAssignableFrom also matches a requested supertype of TimetableViewModel4, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(TimetableViewModel4::class.java)) {
            return TimetableViewModel4(
                application,
                subjectRepository,
                gradeRepository,
                termRepository,
                timetableRepository,
                lessonRepository,
                holidayRepository
            )
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

    /**
     * The unchecked cast is reached only after createViewModel has returned a TimetableViewModel4
     * for a compatible class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T = createViewModel(modelClass) as T

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        createViewModel(modelClass) as T
}
