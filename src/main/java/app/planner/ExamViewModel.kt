/*
 * Backs an exam create/edit form. Each setter flags the form as modified and pushes its value into
 * a private MutableLiveData, which the screen reads through the getters. Derived streams chain off
 * these: the selected planner id switches to that planner, the planner switches to its subject
 * list, and the planner plus chosen subject id resolve to a single Subject. loadExam fills the
 * fields and keeps the record in currentExam, which toggleCompleted, delete, updateExam and
 * getEvent rely on. saveNewExam and updateExam build a fresh Exam from the current field values.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.first
import androidx.lifecycle.asFlow
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.EventStep
import zalbevik.android.gradehelper.realm.Subject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import kotlinx.coroutines.launch

class ExamViewModel(
    application: Application,
    plannerRepository: PlannerRepository,
    eventRepository: ExamRepository,
    subjectRepository: SubjectRepository
) : BaseViewModel(application, plannerRepository, eventRepository, subjectRepository) {

    private val titleData = MutableLiveData<String>()
    private val subjectNameData = MutableLiveData<String>()
    private val dateData = MutableLiveData<LocalDate>()
    private val typeData = MutableLiveData<Exam.Category>()
    private val noteData = MutableLiveData<String>()
    private val timeData = MutableLiveData<LocalTime>()
    /**
     * Holds the exam's duration: it is passed in the duration slot of Exam and paired with
     * timeData to form the time slot.
     */
    private val scoreData = MutableLiveData<Int>()
    /**
     * Only written by loadExam and by a successful toggleCompleted, never by a setter.
     */
    private val completedData = MutableLiveData<Boolean>()

    /**
     * switchMap drops the previous planner's LiveData whenever the selected id changes, so later
     * streams always follow the current planner.
     */
    private val plannerData: LiveData<Planner?> =
        plannerRepository.selectedPlannerIdPref.switchMap { id ->
            plannerLiveData(plannerRepository, id)
        }

    /**
     * Rebuilds a StartTimeWithDuration from the latest start time and duration through
     * newTimeSlot.
     */
    private val timeSlotData: LiveData<StartTimeWithDuration?> =
        mergeTwoLiveData(timeData, scoreData) { time, score ->
            newTimeSlot(time, score)
        }

    /**
     * When there is no planner, subjectLiveDataForPlanner returns null and switchMap leaves this
     * stream without a source, so getSubjects keeps suspending until a planner appears.
     */
    private val subjectData: LiveData<List<Subject>> = plannerData.switchMap { planner ->
        subjectLiveDataForPlanner(subjectRepository, planner)
    }

    /**
     * Emits the Subject matching the chosen subject id within the current planner. For example,
     * planner "p1" with subject id "s2" yields the first subject of p1 whose id is "s2", or null
     * if none matches.
     */
    private val hasChanges: LiveData<Subject?> =
        mergeTwoLiveData(plannerData, subjectNameData) { planner, subject ->
            newPlannerKey(planner, subject)
        }.switchMap { pair ->
            subjectLiveDataFor(subjectRepository, pair)
        }

    /**
     * Set only by loadExam when the stored record is an Exam; it stays null while creating a new
     * exam.
     */
    private var currentExam: Exam? = null

    // Only flags the form as modified; the title itself is passed in when saving.
    fun setTitle(newTitle: String) {
        // titleData is only filled by loadExam, so in create mode it is null and any call flags
        // the form. In edit mode, retyping the loaded title does not flag it.
        if (titleData.value != newTitle) modified.value = true
    }

    override fun setNote(note: String) {
        modified.value = true
        noteData.value = note
    }

    fun setDate(date: LocalDate) {
        modified.value = true
        dateData.value = date
    }

    fun setScore(score: Int?) {
        modified.value = true
        scoreData.value = score
    }

    fun setType(type: Exam.Category?) {
        modified.value = true
        typeData.value = type
    }

    fun setTime(time: LocalTime?) {
        modified.value = true
        timeData.value = time
    }

    fun getTimeData(): LiveData<LocalTime> = timeData

    fun getTypeData(): LiveData<Exam.Category> = typeData

    fun getTitleData(): LiveData<String> = titleData

    fun getDateData(): LiveData<LocalDate> = dateData

    fun getScoreData(): LiveData<Int> = scoreData

    fun getNoteData(): LiveData<String> = noteData

    fun getTimeSlotData(): LiveData<StartTimeWithDuration?> = timeSlotData

    fun getHasChanges() = hasChanges

    /** The subjects of the selected planner, for the subject picker. */
    suspend fun getSubjects(): List<Subject> = subjectData.asFlow().first()

    fun getCompletedData(): LiveData<Boolean> = completedData

    /**
     * The form is flagged before the lookup finishes. The stored value is the found subject's id,
     * so an unknown or null id clears the selection.
     */
    fun loadSubjectName(subjectId: String?) = viewModelScope.launch {
        modified.value = true
        val name = subjectId?.let { id ->
            subjectRepository.getSubjectByPlannerAndId(plannerRepository.getSelectedPlannerId(), id)
        }?.id
        subjectNameData.value = name
    }

    /**
     * editMode is set at once, but if no planner is selected or the record is not an Exam, the
     * fields stay unset.
     */
    fun loadExam(examId: String) {
        editMode.value = true
        viewModelScope.launch {
            val planner = plannerRepository.getSelectedPlanner() ?: return@launch
            val data = eventRepository.findEvent(planner.id, examId)
            if (data is Exam) {
                currentExam = data
                titleData.value = data.title
                noteData.value = data.note
                typeData.value = data.category
                subjectNameData.value = data.subject?.id
                dateData.value = data.date
                timeData.value = data.startTime
                scoreData.value = data.duration
                completedData.value = data.isArchived
                // Null steps are dropped, and each step gets a new random id on every load.
                steps.value = data.steps
                    ?.filterNotNull()
                    ?.map { EventStepWithId(UUID.randomUUID().toString(), it) }
                    ?: emptyList()
                setReminders(data.remindAt, false)
            }
        }
    }

    /**
     * Does nothing outside edit mode or before an exam is loaded. isArchived is flipped on the
     * held exam before the update, while completedData changes only when the repository reports
     * success.
     */
    override fun toggleCompleted() = run {
        viewModelScope.launch {
            if (!uiState.value.isEditing) return@launch
            val exam = currentExam ?: return@launch
            exam.isArchived = !exam.isArchived
            val result = eventRepository.updateEvent(exam)
            if (result) completedData.value = exam.isArchived
        }
    }

    /**
     * Does nothing before an exam has been loaded.
     */
    override fun delete() = run {
        viewModelScope.launch {
            val exam = currentExam
            exam ?: return@launch
            eventRepository.deleteEvent(exam)
        }
    }

    /**
     * Returns false, without writing anything, when there is no date, no selected planner, or the
     * title is blank, checked in that order. A new exam starts unarchived, is stamped with the
     * current time, and has no metadata. Success means insertEvent returned a non-null result.
     */
    suspend fun saveNewExam(title: String?, events: List<EventStep>?): Boolean {
        val localDate = dateData.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isNullOrBlank()) return false

        val subject = subjectNameData.value?.let { subjectId ->
            subjectRepository.getSubjectByPlannerAndId(planner.id, subjectId)
        }
        val exam = Exam(
            UUID.randomUUID().toString(),
            planner,
            subject,
            title,
            localDate,
            timeData.value,
            scoreData.value,
            getTypeData().value,
            false,
            noteData.value,
            LocalDateTime.now(),
            null,
            reminders.value,
            events
        )
        return eventRepository.insertEvent(exam) != null
    }

    /**
     * Keeps the loaded exam's id, archived flag, creation time and metadata. Every other field
     * comes from the form, and the subject id is looked up again in the selected planner.
     */
    suspend fun updateExam(title: String?, events: List<EventStep>?): Boolean {
        val exam = currentExam ?: return false
        val id = exam.id

        val localDate = dateData.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isNullOrBlank()) return false

        val subject = subjectNameData.value?.let { subjectName ->
            subjectRepository.getSubjectByPlannerAndId(planner.id, subjectName)
        }
        val updatedExam = Exam(
            id,
            planner,
            subject,
            title,
            localDate,
            timeData.value,
            scoreData.value,
            getTypeData().value,
            currentExam?.isArchived ?: false,
            noteData.value,
            currentExam?.createdOn,
            currentExam?.metadata,
            reminders.value,
            events
        )
        return eventRepository.updateEvent(updatedExam)
    }

    override fun getNoteText(): String? = noteData.value

    /**
     * Null until loadExam has found an exam.
     */
    override fun getEvent(): CalendarEvent? = currentExam?.copy()

    override fun getItemType(): BaseViewModel.ItemType = BaseViewModel.ItemType.EXAM

    companion object {
        private fun newTimeSlot(time: LocalTime?, score: Int?) =
            StartTimeWithDuration(time, score)

        private fun plannerLiveData(repo: PlannerRepository, id: String) =
            repo.getPlannerLiveData(id)

        private fun newPlannerKey(planner: Planner?, subjectId: String?) =
            BaseViewModel.PlannerSubject(planner?.id, subjectId)

        /**
         * Yields null when either id is missing, which leaves the switchMap in hasChanges without
         * a source. Otherwise it filters the planner's live subject list down to the first entry
         * with the matching id.
         */
        private fun subjectLiveDataFor(repo: SubjectRepository, key: BaseViewModel.PlannerSubject) = key.let {
            val plannerId = it.plannerId
            val subjectId = it.subjectId
            if (plannerId != null && subjectId != null) {
                repo.getSubjectsLiveData(plannerId)
                    .map { list ->
                        list?.firstOrNull { subject -> subject.id == subjectId }
                    }
            } else null
        }

        private fun subjectLiveDataForPlanner(repo: SubjectRepository, planner: Planner?) =
            planner?.id?.let { repo.getSubjectsLiveData(it) }
    }
}
