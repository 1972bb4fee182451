package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TeacherRepository
import app.attendance.TimetableRepository
import zalbevik.android.gradehelper.realm.Lesson
import java.time.LocalDate

/**
 * State of the lesson form that the lesson screens share through the activity (missing; written
 * from app/commit/callbacks/LessonEditFragment.kt, which fills it from its arguments, and from
 * [ViewModelFactory], which builds it with these repositories under the name PlannerSetupViewModel).
 * Times are minutes from midnight, or period numbers for timetables counted in periods.
 */
class LessonEditViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val lessonRepository: LessonRepository,
    private val lessonOccurrenceRepository: LessonOccurrenceRepository,
    private val subjectRepository: SubjectRepository,
    private val teacherRepository: TeacherRepository,
    private val holidayRepository: HolidayRepository,
) : AndroidViewModel(application) {

    var date: LocalDate? = null
        private set
    var startTime: Long? = null
        private set
    var endTime: Long? = null
        private set
    var startPeriod: Int? = null
        private set
    var endPeriod: Int? = null
        private set

    /** The stored lesson being edited; null while a new lesson is entered. */
    var lesson: Lesson? = null
        private set

    fun setDate(date: LocalDate) {
        this.date = date
    }

    fun setStartTimeInMinutes(minutes: Long?) {
        startTime = minutes
    }

    fun setEndTimeInMinutes(minutes: Long?) {
        endTime = minutes
    }

    fun setStartTimeInPeriods(period: Int?) {
        startPeriod = period
    }

    fun setEndTimeInPeriods(period: Int?) {
        endPeriod = period
    }

    /** Finds the lesson with [lessonId] among the lessons of the planner; null when there is none. */
    fun loadLesson(lessonId: String): Lesson? {
        lesson = lessonRepository.getLessons().firstOrNull { it.id == lessonId }
        return lesson
    }

    fun initNewLesson() {
        lesson = null
    }
}
