package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.GradeRepository
import app.attendance.HolidayRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TermRepository
import app.attendance.TimetableRepository
import app.holiday.TimetableTimeFormat
import app.livedata.combine.mergeFourLiveData
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.SubjectTarget
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PlannerViewModel3(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val termRepository: TermRepository,
    private val subjectRepository: SubjectRepository,
    private val gradeRepository: GradeRepository,
    private val eventRepository: ExamRepository,
    private val timetableRepository: TimetableRepository,
    private val lessonRepository: LessonRepository,
    private val holidayRepository: HolidayRepository
) : AndroidViewModel(application) {

    private val firstDayOfWeek = TimetableTimeFormat.firstDayOfWeek(application)
    private val plannerFlow = plannerRepository.selectedPlannerIdPref
    private val timetableFlow = timetableRepository.getSelectedIdPreference()
    private val termIdInput = MutableLiveData<Long>()
    val subjectIdInput = MutableLiveData<String>()

    val termIdInputLiveData: LiveData<Long>
        get() = termIdInput

    private val plannerSelection = plannerFlow.switchMap {
        return@switchMap plannerRepository.getPlannerLiveData(it)
    }

    private val quadeRel = plannerSelection.mergeTwoLiveData(subjectIdInput) { p, s ->
        PlannerSubjectKey(p, s)
    }

    private val subjectSelection = quadeRel.mergeTwoLiveData(termIdInput) { k, i ->
        PlannerSubjectTermKey(k?.planner, k?.subjectId, i)
    }

    private val termsOfPlanner = plannerSelection.switchMap { planner ->
        val plannerId = planner?.id
        return@switchMap if (plannerId != null) termRepository.getTerms(plannerId) else null
    }

    val subjectsOfTerm = quadeRel.switchMap {
        val planner = it.planner
        val subjectId = it.subjectId
        return@switchMap if (planner != null && subjectId != null) {
            subjectRepository.getSubjectLiveData(planner.id, subjectId)
        } else {
            null
        }
    }

    // The subject's own terms take precedence over all the terms of the planner
    val subjectsWithTargets = subjectsOfTerm.mergeTwoLiveData(termsOfPlanner) { s, t ->
        return@mergeTwoLiveData if (s != null && t != null) {
            if (!s.terms.isNullOrEmpty()) s.terms?.toList() else t
        } else {
            null
        }
    }

    val targetsOfSubject = subjectsOfTerm.mergeTwoLiveData(termIdInputLiveData) { s: Subject?, l: Long? ->
        return@mergeTwoLiveData if (s != null && l != null) s.targets?.get(l) else null
    }

    val grades = subjectSelection.switchMap {
        val planner = it.planner
        val subjectId = it.subjectId
        val termId = it.termId
        return@switchMap if (planner != null && subjectId != null && termId != null) {
            gradeRepository.observeSubjectGrades(planner, subjectId, termId)
        } else {
            null
        }
    }

    private val upcomingEvents = quadeRel.switchMap {
        val plannerId = it.planner?.id
        val subjectId = it.subjectId
        return@switchMap if (plannerId != null && subjectId != null) {
            eventRepository.getEventsForSubject(subjectId, LocalDate.now(), LocalDate.now().plusDays(7L))
        } else {
            null
        }
    }

    val teachers = subjectsOfTerm.map {
        it?.teachers
    }

    // Upcoming events that are not completed yet, together with the subject
    val subjectEvents = upcomingEvents.mergeTwoLiveData(subjectsOfTerm) { events, s ->
        return@mergeTwoLiveData EventsWithSubject(events?.filter { !AgendaViewModel.isCompleted(it) }, s)
    }

    private val plannerTermPair = plannerFlow.mergeTwoLiveData(timetableFlow) { plannerId: String?, timetableId: String? ->
        if (plannerId != null && timetableId != null) plannerId to timetableId else null
    }

    private val timetableOfPair = plannerTermPair.switchMap {
        val plannerId = it?.first
        val timetableId = it?.second
        return@switchMap if (plannerId != null && timetableId != null) {
            timetableRepository.getTimetableFlow(plannerId, timetableId)
        } else {
            null
        }
    }

    private val lessons = timetableOfPair.switchMap { timetable ->
        return@switchMap if (timetable != null) lessonRepository.observeLessonsForTimetable(timetable.id) else null
    }

    private val plannerHolidays = plannerSelection.switchMap { planner ->
        val plannerId = planner?.id
        return@switchMap if (plannerId != null) holidayRepository.liveHolidaysForPlanner(plannerId) else null
    }

    private val subjectBundle = subjectsOfTerm.mergeFourLiveData(
        timetableOfPair,
        lessons,
        plannerHolidays
    ) { s, tt, l, h ->
        if (s != null && tt != null && l != null && h != null) SubjectWithTimetableAndLessonsAndHolidays(s, tt, l, h) else null
    }

    // Days of the current week on which the subject has at least one lesson
    val weekdays = subjectBundle.map { bundle ->
        val subject = bundle?.subject
        val timetable = bundle?.timetable
        val lessons = bundle?.lessons
        val holidays = bundle?.holidays
        val days = if (subject != null && timetable != null && lessons != null && holidays != null) {
            val weekStart = LocalDate.now().with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
            (0..6).mapNotNull { offset ->
                val date = weekStart.plusDays(offset.toLong())
                val dayLessons = TimetableTimeFormat.lessonsOn(lessons, date, timetable, holidays, firstDayOfWeek)
                if (dayLessons.any { it.lesson.subject?.id == subject.id }) date.dayOfWeek else null
            }.toSet()
        } else {
            null
        }
        return@map days ?: emptySet()
    }

    suspend fun isSubjectRegistered(): Boolean {
        return subjectIdInput.value?.let { subjectRepository.findSubject(it) != null } ?: false
    }

    fun setTermId(termId: Long) {
        termIdInput.setValue(termId)
    }

    fun setSubjectId(subjectId: String) {
        subjectIdInput.setValue(subjectId)
    }

    suspend fun setSubjectTarget(target: Double): Boolean {
        val subject = Subject(subjectsOfTerm.asFlow().first() ?: return false)
        val subjectTerms = subjectsWithTargets.asFlow().first() ?: return false
        val selectedTerm = subjectTerms.firstOrNull { it.id == (termIdInputLiveData.value ?: -1) } ?: return false
        val targets = subject.targets?.toMutableMap()
        targets?.put(
            selectedTerm.id,
            SubjectTarget(selectedTerm, target)
        )
        subject.targets = targets?.toMap()
        return subjectRepository.updateSubject(subject)
    }

    // Toggles the completion date of the event and stores the updated copy
    fun toggleEventCompleted(event: CalendarEvent) = viewModelScope.launch {
        val updatedEvent = when (event) {
            is ClassEvent -> {
                event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)
            }
            is ExamEvent -> {
                event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)
            }
            else -> null
        }

        updatedEvent?.let {
            eventRepository.updateEvent(it)
        }
    }

    private inner class PlannerSubjectKey(val planner: Planner?, val subjectId: String?)

    private inner class PlannerSubjectTermKey(val planner: Planner?, val subjectId: String?, val termId: Long?)
}
