package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TeacherRepository
import app.attendance.TimetableRepository
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.util.UUID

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

    /** The selected timetable of the selected planner. */
    val timetable: LiveData<Timetable?> = liveData {
        val planner = plannerRepository.getSelectedPlanner()
        emitSource(timetableRepository.getTimetableFlow(planner.id, timetableRepository.getSelectedTimetableId()))
    }

    private val _selectedOccurrence = MutableLiveData<LessonOccurrence?>()

    /**
     * The occurrence the repeat pages edit: the stored lesson's first one, or a new one on the
     * date and times the form was opened with (week and day index unset, -1).
     */
    val selectedOccurrence: LiveData<LessonOccurrence?> = _selectedOccurrence

    fun setRecurring(recurring: Boolean) {
        _selectedOccurrence.value = _selectedOccurrence.value?.let { LessonOccurrence(it).apply { isRecurring = recurring } }
    }

    fun setRecurringPattern(pattern: RecurringPattern?) {
        _selectedOccurrence.value = _selectedOccurrence.value?.let { LessonOccurrence(it).apply { recurringPattern = pattern } }
    }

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
        _selectedOccurrence.value = lesson?.occurrences?.firstOrNull()?.let { LessonOccurrence(it) }
        return lesson
    }

    fun initNewLesson() {
        lesson = null
        _selectedOccurrence.value = LessonOccurrence(
            UUID.randomUUID().toString(), null, date ?: LocalDate.now(), -1, -1,
            startTime, endTime, startPeriod, endPeriod, true, null
        )
    }
}
