/*
 * Holds the state behind the timetable screen: the caller pushes the selected planner, timetable
 * and dates through the setters, and chained LiveData turn them into holidays, lessons with their
 * occurrences, and a header title. Local lessons and occurrences are joined with collaborative
 * ones, and the occurrences are attached to fresh copies of the lessons. checkTimetableRole
 * removes a timetable, deleting or quitting collaborative ones depending on ownership.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository
import app.attendance.SubjectRepository
import app.attendance.TimetableRepository
import app.holiday.TimetableTimeFormat
import app.livedata.combine.mergeThreeLiveData as combineThreeSources
import app.livedata.combine.mergeTwoLiveData as combineTwoSources
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import errors.ErrorCode as ActionError
import app.ui.extensions.capitalize
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class TimetableViewModel2(
    application: Application,
    private val subjectRepository: SubjectRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val lessonRepository: LessonRepository,
    private val lessonOccurrenceRepository: LessonOccurrenceRepository,
    private val holidayRepository: HolidayRepository,
) : AndroidViewModel(application) {

    /**
     * Both patterns use the default locale, so month names follow the device language; the short
     * form is used when a week name follows it.
     */
    private val monthFormatter = DateTimeFormatter.ofPattern("MMMM")
    private val shortMonthFormatter = DateTimeFormatter.ofPattern("MMM")

    private val selectedPlannerInput = MutableLiveData<Planner?>()
    private val selectedTimetableInput = MutableLiveData<Timetable?>()
    /**
     * Starts at today and is only exposed through pickedDate; the header reads pickedDateInput,
     * which setPickedDate writes, instead.
     */
    private val selectedDateInput = MutableLiveData(LocalDate.now())
    private val pickedDateInput = MutableLiveData<LocalDate?>()

    private val plannerSubjects = selectedPlannerInput.switchMap { planner ->
        val plannerId = planner?.let { planner.id }
        // With no planner or timetable selected, these sources return null from switchMap, which
        // detaches the previous source so the result keeps its last value.
        if (plannerId == null) return@switchMap null
        subjectRepository.getSubjectsLiveData(plannerId)
    }

    private val timetableSubjects = selectedTimetableInput.switchMap { timetable ->
        val timetableId = timetable?.let { timetable.id }
        if (timetableId == null) return@switchMap null
        lessonRepository.observeLessonsForTimetable(timetableId)
    }

    // Collaborative lessons that belong to the selected timetable
    private val collaborativeLessons = combineTwoSources(
        timetableRepository.getSelectedIdPreference(),
        collaborativeTimetableRepository.lessonsWithOccurrences.asLiveData(),
    ) { timetableId, lessons -> timetableId to lessons }.map { combined ->
        val (timetableId, lessons) = combined
        // Only lessons whose timetable id equals the selected timetable id survive; a lesson
        // without a timetable never matches, and a null list stays null.
        lessons?.filter { it.timetable?.id == timetableId }
    }

    private val plannerOccurrences = selectedTimetableInput.switchMap { timetable ->
        val timetableId = timetable?.let { timetable.id }
        if (timetableId == null) return@switchMap null
        lessonOccurrenceRepository.observeOccurrencesByTimetable(timetableId)
    }
    /**
     * This holds collaborative occurrences, which are appended after the local ones before
     * grouping; two occurrences with lessonId "a" end up in one list under key "a", and a missing
     * source counts as empty.
     */
    private val collaborativeLessonsFlow = collaborativeTimetableRepository.occurrencesFlow

    // Local and collaborative occurrences, grouped by lesson id
    private val occurrenceListByTimetableId = combineTwoSources(
        plannerOccurrences,
        collaborativeLessonsFlow.asLiveData(),
    ) { localOccurrences, personalOccurrences ->
        localOccurrences.orEmpty() + personalOccurrences.orEmpty()
    }.map { combined -> combined.groupBy { it.lessonId } }

    private val plannerHolidays = selectedPlannerInput.switchMap { planner ->
        val plannerId = planner?.let { planner.id } ?: return@switchMap null
        holidayRepository.liveHolidaysForPlanner(plannerId)
    }
    private val selectedHoliday = MutableLiveData<String?>(null)

    // Copies of all lessons, each carrying its own occurrences
    private val timetableSubjectsCombined = combineThreeSources(
        timetableSubjects,
        collaborativeLessons,
        occurrenceListByTimetableId,
    ) { localLessons, sharedLessons, occurrencesMap ->
        val lessons = localLessons.orEmpty() + sharedLessons.orEmpty()
        // Until the occurrence map exists, the whole result is null, even when lessons have
        // loaded.
        if (occurrencesMap == null) return@combineThreeSources null
        lessons.map { subject ->
            val cloned = Lesson(subject.id, subject.timetable, subject.subject, subject.title, subject.color, subject.room, subject.note, subject.occurrences, subject.teachers, subject.createdOn)
            cloned.occurrences = occurrencesMap[cloned.id]
            cloned
        }
    }

    /**
     * The middle value is the planner's holiday list, which is named lessons below and passed to
     * TimetableTimeFormat.getIndexOfWeek.
     */
    private val dayState = combineThreeSources(
        selectedTimetableInput,
        plannerHolidays,
        pickedDateInput,
    ) { timetable, lessons, date -> Triple(timetable, lessons, date) }

    // Month title, followed by the week name for weekly timetables with more than one week
    private val headerTitle = dayState.map { (timetable, lessons, date) ->
        if (lessons == null) return@map ""
        // An empty title is shown until both the holidays and a picked date are known.
        if (date == null) return@map ""

        // A missing, non-weekly or single-week timetable shows only the capitalized full month
        // name of the picked date.
        if (timetable == null || timetable.scheduling != Timetable.Scheduling.WEEKLY || timetable.numberOfWeeks <= 1) {
            val title = monthFormatter.format(date)
            return@map title.capitalize()
        }

        val start = TimetableTimeFormat.firstDayOfWeek(application)
        val lessonIndex = TimetableTimeFormat.getIndexOfWeek(date, timetable, start, lessons)

        // A negative week index falls back to the full month title as well.
        if (lessonIndex < 0) {
            val title = monthFormatter.format(date)
            return@map title.capitalize()
        }

        // A non-blank custom name for that week index wins, else a generated label is used; for
        // example, short month Sep with week name A gives "Sep  •  A", with two spaces on each
        // side of the bullet.
        val lessonName = timetable.weekNamesByIndexOfWeek[lessonIndex]
            ?.takeIf { it.isNotBlank() }
            ?: TimetableTimeFormat.weekLabel(application, lessonIndex, timetable.numberOfWeeks)

        val monthTitle = shortMonthFormatter.format(date)
        "${monthTitle.capitalize()}  •  $lessonName"
    }

    private val plannerTimetables = selectedPlannerInput.switchMap { planner ->
        planner ?: return@switchMap null
        timetableRepository.getTimetablesFlowForPlanner(planner.id)
    }

    val headerTitleLive: LiveData<String> get() = headerTitle
    val plannerHolidaysLive get() = plannerHolidays
    val timetableSubjectsLive get() = timetableSubjectsCombined
    val selectedDate: MutableLiveData<String?> get() = selectedHoliday
    val pickedDate: LiveData<LocalDate> get() = selectedDateInput
    val dayStateLive get() = dayState
    /**
     * Vertical scroll offset of the day and week pages, shared so every page scrolls alike.
     */
    val scrollPosition = MutableLiveData<Int?>()

    /**
     * Each setter uses setValue, so it must be called on the main thread; the new value then flows
     * through the switchMap and combine chains above.
     */
    fun setPickedDate(date: LocalDate?) { pickedDateInput.value = date }
    fun setSelectedDate(selectedDate: LocalDate) { selectedDateInput.value = selectedDate }
    fun setSelectedPlanner(planner: Planner?) { selectedPlannerInput.value = planner }
    fun setSelectedTimetable(timetable: Timetable?) { selectedTimetableInput.value = timetable }

    // Returns null on success, otherwise the error that occurred
    suspend fun checkTimetableRole(timetable: Timetable): ActionError? = when (timetable) {
        is CollaborativeTimetable -> {
            val userId = Firebase.auth.currentUser?.uid
            // A user with no id always gets the role error; owners delete the timetable and other
            // users quit it.
            when {
                userId == null -> ActionError.ERROR_ILLEGAL_ROLE
                // The repository's result is returned as is, so null from deleteTimetable or
                // quitTimetable means success.
                timetable.isOwner(userId) -> collaborativeTimetableRepository.deleteTimetable(timetable.id)
                else -> collaborativeTimetableRepository.quitTimetable(timetable.id)
            }
        }
        else -> {
            // Any result other than true, including false, becomes ERROR_UNKNOWN.
            if (timetableRepository.deleteTimetable(timetable) == true) {
                null
            } else {
                ActionError.ERROR_UNKNOWN
            }
        }
    }
}
