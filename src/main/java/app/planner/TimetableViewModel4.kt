/*
 * Builds a snapshot of a selected planner's subjects and grades, and of each subject's next
 * upcoming lesson. selectPlanner and setSelectedTermId write two MutableLiveData sources. Their
 * combination drives the subject and grade queries. The planner, together with the stored
 * selected-timetable id, picks the timetable. That timetable's lessons and the planner's holidays
 * are merged into scheduleSnapshot. No planner-keyed query has a source until a planner is
 * selected.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance.GradeRepository
import app.attendance.HolidayRepository
import app.attendance.LessonRepository
import app.attendance.SubjectRepository
import app.attendance.TermRepository
import app.attendance.TimetableRepository
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import app.livedata.combine.PreferenceLiveData
import app.livedata.combine.TimeUtils
import app.livedata.combine.mergeFiveLiveData
import app.livedata.combine.mergeTwoLiveData
import app.settings.callbacks.PreferencesHelper
import zj.QuadeRelViewModel
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDateTime

class TimetableViewModel4(
    application: Application,
    private val subjectRepository: SubjectRepository,
    private val gradeRepository: GradeRepository,
    private val termRepository: TermRepository,
    private val timetableRepository: TimetableRepository,
    private val lessonRepository: LessonRepository,
    private val holidayRepository: HolidayRepository
) : AndroidViewModel(application), QuadeRelViewModel {

    private val preferences = PreferencesHelper.getPreferences(application)

    /**
     * Set only by selectPlanner; a null planner makes every planner-keyed switchMap below return
     * no source.
     */
    private val plannerSelection = MutableLiveData<Planner?>()

    /**
     * Holds the selected term id, written by setSelectedTermId and returned by getLoadingState;
     * null or a negative id means the whole planner.
     */
    private val timetableSelection = MutableLiveData<Long?>()

    /**
     * Terms of the selected planner, returned by getErrorState; a null planner gives no source.
     */
    private val termsLiveData =
        plannerSelection.switchMap { planner ->
            planner?.let { termRepository.getTerms(it.id) }
        }

    /**
     * Must stay declared above scheduleSnapshot, because subjectsLiveData reads it while
     * scheduleSnapshot is being initialised and would otherwise find it still unset.
     */
    private val plannerSelectionState =
        mergeTwoLiveData(
            timetableSelection,
            plannerSelection,
        ) { termId, planner ->
            createTimetableSelection(termId, planner)
        }

    // Observe changes on the grades, filtered by the selected planner and term ID.
    private val gradesLiveData =
        plannerSelectionState.switchMap { combined ->
            val plannerId = combined.planner?.id ?: return@switchMap null
            val termId = combined.termId
            // Only a non-negative term id narrows the query; for example, a term id of -1 or null
            // falls through to all grades of the planner.
            if (termId != null && termId >= 0L)
                gradeRepository.observeTermGrades(plannerId, termId)
            else
                gradeRepository.observePlannerGrades(plannerId)
        }

    /**
     * The timetable id comes from a preference kept by the repository, not from any setter of this
     * view model.
     */
    private val selectedTimetableId = timetableRepository.getSelectedIdPreference()

    private val timetableSelectionState =
        mergeTwoLiveData(
            plannerSelection,
            selectedTimetableId
        ) { planner, selectedTimetableId ->
            PlannerQuery(planner, selectedTimetableId)
        }

    private val selectedTimetable =
        timetableSelectionState.switchMap { query ->
            val plannerId = query.planner?.id
            val timetableId = query.timetableId
            // The timetable is looked up only when both the planner id and a stored timetable id
            // are present; otherwise the switchMap has no source.
            if (plannerId != null && timetableId != null)
                timetableRepository.getTimetableFlow(plannerId, timetableId)
            else
                null
        }

    private val plannerHolidays = plannerSelection.switchMap { planner ->
        val plannerId = planner?.id ?: return@switchMap null
        holidayRepository.liveHolidaysForPlanner(plannerId)
    }

    /**
     * Re-subscribes to lessons each time the selected timetable emits; a null timetable or id
     * leaves it without a source.
     */
    private val lessonsLiveData =
        selectedTimetable.switchMap { timetable ->
            val timetableId = timetable?.id ?: return@switchMap null
            lessonRepository.observeLessonsForTimetable(timetableId)
        }

    /**
     * Subjects, grades and holidays are required for a snapshot. Lessons and the timetable are
     * optional.
     */
    private val scheduleSnapshot = mergeFiveLiveData(
        subjectsLiveData(),
        gradesLiveData,
        lessonsLiveData,
        selectedTimetable,
        plannerHolidays
    ) { subjects, grades, lessons, timetable, holidays ->
        if (
            subjects == null
            || grades == null
            || holidays == null
        ) {
            null
        } else {
            // Without lessons or a timetable, the snapshot is still emitted, with an empty lesson
            // map.
            val lessonsGroupedBySubjectId = if (lessons != null && timetable != null) {
                // Read once per recompute, it is both the start of the date window and the cut-off
                // for lessons that have already started.
                val today = LocalDateTime.now()
                val days = 30L
                // 0 until 30 gives offsets 0 to 29, so today plus the following 29 days, in
                // ascending order; the per-subject search below relies on that order.
                val availableDays = (0 until days).map { today.toLocalDate().plusDays(it) }
                // Maps each date to a subject-id-to-lesson map for that day, built from lessonsOn,
                // which receives the holidays and the first-weekday setting.
                val lessonsBySubjectAndDay = availableDays.associateWith { date ->
                    TimetableTimeFormat.lessonsOn(
                        lessons,
                        date,
                        timetable,
                        holidays,
                        TimetableTimeFormat.firstDayOfWeek(getApplication<Application>())
                    ).filter { lesson ->
                        val calendarDate = lesson.lesson
                        val plannerTimetable = calendarDate.timetable
                        val calendarDateType = plannerTimetable?.timeFormat
                        // Only an HOUR time format gets the start-time check; any other format, or
                        // a lesson with no timetable, keeps the lesson.
                        val isLesson = calendarDateType == Timetable.TimeFormat.HOUR
                        // In hour mode, lessons without a start time or that have already
                        // started are left out.
                        val hasAlreadyStarted = if (isLesson) {
                            val minutesFromMidnight: Long = lesson.startTime ?: return@filter false
                            val time = TimeUtils.minutesToLocalTime(minutesFromMidnight.toInt())
                            val dateTimeLesson = LocalDateTime.of(date, time)
                            // The comparison is strict, so a lesson starting exactly now is kept.
                            // A lesson on today's date whose start is earlier than now is dropped,
                            // while the same lesson on tomorrow's date is kept.
                            today > dateTimeLesson
                        } else {
                            false
                        }
                        !hasAlreadyStarted
                    }.mapNotNull {
                        // Lessons without a subject or subject ID are dropped, and distinctBy then
                        // keeps one lesson per subject per day, the first in lessonsOn's
                        // order.
                        val subject = it.lesson.subject
                        val subjectId = subject?.id
                        if (subject == null || subjectId == null)
                            null
                        else
                            subjectId to it
                    }.distinctBy { it.first }
                }.mapValues {
                        (_, subjectLessons) -> subjectLessons.toMap()
                }
                // For each subject, the first upcoming lesson within the available days.
                subjects.mapNotNull { subject ->
                    var subjectLesson: Lesson2? = null
                    for (date in availableDays) {
                        // Dates are scanned from earliest to latest, so the first hit is the
                        // subject's earliest day in the window.
                        subjectLesson = lessonsBySubjectAndDay[date]?.get(subject.id)
                        if (subjectLesson != null) {
                            break
                        }
                    }
                    // Subjects with no lesson in the 30 days are left out of the map rather than
                    // mapped to null.
                    subjectLesson?.let { lesson -> subject.id to lesson }
                }.toMap()
            } else {
                emptyMap()
            }

            SubjectsWithGradesAndLessons(
                subjects = subjects,
                grades = grades,
                lessonsBySubjectId = lessonsGroupedBySubjectId
            )
        }
    }

    /**
     * Returns the term-id source, so observers receive the currently selected term id.
     */
    override fun getLoadingState() = timetableSelection

    /**
     * A new term id recomputes plannerSelectionState, which re-queries both subjects and grades
     * for that term.
     */
    override fun setSelectedTermId(termId: Long?) {
        this.timetableSelection.value = termId
    }

    override fun getErrorState() = termsLiveData

    fun selectPlanner(planner: Planner?) {
        plannerSelection.value = planner
    }

    /**
     * A suspend call delegated to the subject repository, so it must be invoked from a coroutine.
     */
    suspend fun deleteSubject(id: String) = subjectRepository.deleteSubjectById(id)

    val scheduleSnapshotLiveData: LiveData<SubjectsWithGradesAndLessons?> get() = scheduleSnapshot

    // Observe changes on subjects, filtered by the selected planner and term ID.
    private fun subjectsLiveData() =
        plannerSelectionState.switchMap { combined ->
            val plannerId = combined.planner?.id ?: return@switchMap null
            val termId = combined.termId
            // Same rule as the grades query: a null or negative term id selects every subject of
            // the planner.
            if (termId != null && termId >= 0L)
                subjectRepository.getSubjectsLiveDataForTerm(plannerId, termId)
            else
                subjectRepository.getSubjectsLiveData(plannerId)
        }

    /**
     * Carries the planner and stored timetable id for the selectedTimetable lookup.
     */
    private inner class PlannerQuery(val planner: Planner?, val timetableId: String?)

    companion object {

        /**
         * Wraps the term id and planner into the TermIdAndPlanner read by the subject and grade
         * queries.
         */
        private fun createTimetableSelection(id: Long?, planner: Planner?) =
            TermIdAndPlanner(
                termId = id,
                planner = planner
            )
    }
}
