package app.planner

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.RealmEventStep
import zalbevik.android.gradehelper.realm.Subject
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import java.util.UUID

class HomeworkViewModel(
        application: Application,
        plannerRepository: PlannerRepository,
        eventRepository: ExamRepository,
        subjectRepository: SubjectRepository,
) : BaseViewModel(application, plannerRepository, eventRepository, subjectRepository) {

    /**
     * The planner follows the selected-planner preference and switches whenever that id changes.
     */
    private val planner = Transformations.switchMap(plannerRepository.selectedPlannerIdPref) {
        observePlanner(plannerRepository, it)
    }
    private var homework: ClassEvent? = null

    private val _title = MutableLiveData<String>()
    private val subjectName = MutableLiveData<String?>()
    private val _dueDate = MutableLiveData<LocalDate?>()
    private val _description = MutableLiveData<String?>()
    private val _reminderTime = MutableLiveData<LocalDateTime?>()
    private val _completed = MutableLiveData<Boolean>()

    val title: LiveData<String>
        get() = _title
    val dueDate: LiveData<LocalDate?>
        get() = _dueDate
    val description: LiveData<String?>
        get() = _description
    val reminderTime: LiveData<LocalDateTime?>
        get() = _reminderTime
    val completed: LiveData<Boolean>
        get() = _completed

    override fun getNote() = _description.value

    override fun getType() = ItemType.HOMEWORK

    /**
     * A copy is returned, so a caller's changes don't alter the loaded homework.
     */
    override fun getHomeworkCopy() = homework?.let { ClassEvent(it) }

    override fun showError(note: String) {
        processing.value = true
        _description.value = note
    }

    fun onTitleChanged(newTitle: String) {
        // Only the processing flag changes here; _title still holds the loaded value.
        if (_title.value != newTitle) {
            processing.value = true
        }
    }

    fun setDueDate(date: LocalDate) {
        processing.value = true
        _dueDate.value = date
    }

    private val plannerSubjects = Transformations.switchMap(planner) {
        observeSubjectsForPlanner(subjectRepository, it)
    }
    val subjects = Transformations.switchMap(
            mergeTwoLiveData(planner, subjectName, ::createKey)) {
        observeSubjectByKey(subjectRepository, it)
    }

    fun selectSubject(subjectId: String?) = viewModelScope.launch {
        processing.value = true

        // A null id clears the subject. Only the name of the found subject is kept, and a lookup
        // miss also clears it.
        val subject = subjectId?.let {
            subjectRepository.getSubjectByPlannerAndId(plannerRepository.selectedPlannerId, it)
        }

        subjectName.value = subject?.name
    }

    fun loadHomework(homeworkId: String) {
        currentState.value = true
        viewModelScope.launch {
            // If there is no selected planner, or the event is missing or not a ClassEvent,
            // nothing is set and the fields keep their previous values.
            val homework = plannerRepository.getSelectedPlanner()?.let {
                eventRepository.getEventById(it.id, homeworkId) as? ClassEvent
            } ?: return@launch

            this@HomeworkViewModel.homework = homework

            _title.value = homework.title
            _description.value = homework.description
            _dueDate.value = homework.dueDate
            subjectName.value = homework.subject?.name
            _reminderTime.value = homework.reminderTime
            _completed.value = homework.completed
            // Each step gets a fresh random key, so keys change on every load of the same
            // homework.
            editableQuestions.value = homework.steps?.orEmpty()?.map {
                QuestionItem(
                        key = UUID.randomUUID().toString(),
                        step = it
                )
            } ?: emptyList()
            // This runs last, after every field above has been filled from the loaded homework.
            setPlanner(homework.planner, false)
        }
    }

    fun updateReminder() {
        // This works as a toggle: an existing reminder is cleared, and a missing one is set to the
        // current time.
        val newTime = if (_reminderTime.value != null) {
            null
        } else {
            LocalDateTime.now()
        }

        // A stored homework is updated right away, a new one only keeps the value locally
        if (isDeleted.value.isEditing) {
            homework?.let { homework ->
                viewModelScope.launch {
                    val updated = eventRepository.updateReminder(homework, newTime)
                    // The shown value changes only when the repository returns a ClassEvent, so a
                    // failed update leaves the old reminder visible.
                    if (updated is ClassEvent) _reminderTime.value = updated.reminderTime
                }
            }
        } else {
            _reminderTime.value = newTime
        }
    }

    override fun toggleCompleted() = viewModelScope.launch {
        // This only applies in editing mode; a new, unsaved homework ignores the toggle.
        if (!isDeleted.value.isEditing) return@launch

        homework?.let {
            // The loaded object is changed before it is persisted, but _completed follows only a
            // successful update.
            it.completed = !it.completed
            if (eventRepository.updateEvent(it)) _completed.value = it.completed
        }
    }

    override fun deleteHomework() = viewModelScope.launch {
        homework?.let { eventRepository.deleteEvent(it) }
    }

    suspend fun saveHomework(title: String?, steps: List<RealmEventStep>?): Boolean {
        // Nothing is written, and false is returned, when there is no due date, no selected
        // planner, or the title is blank.
        val safeDueDate = _dueDate.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isNullOrBlank()) {
            return false
        }

        // The subject is looked up by the stored name, passed as the id argument, within the
        // selected planner.
        val subject = subjectName.value?.let {
            subjectRepository.getSubjectByPlannerAndId(planner.id, it)
        }

        // A new homework always gets a new random id, starts not completed, and takes its creation
        // time from now.
        val newHomework = ClassEvent(
                id = UUID.randomUUID().toString(),
                planner = planner,
                subject = subject,
                title = title,
                description = _description.value,
                dueDate = safeDueDate,
                reminderTime = reminderTime.value,
                completed = false,
                createdAt = LocalDateTime.now(),
                steps = steps,
                subjectNames = subjectNames.value,
                extractedQuestions = questionItems.value.map { it.step }
        )

        return eventRepository.insertEvent(newHomework) != null
    }

    suspend fun updateHomework(title: String?, steps: List<RealmEventStep>?): Boolean {
        val itemId = homework?.id ?: return false
        val safeDueDate = _dueDate.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isNullOrBlank()) {
            return false
        }

        val subject = subjectName.value?.let {
            subjectRepository.getSubjectByPlannerAndId(planner.id, it)
        }

        // The id, completion state and creation time come from the loaded homework; everything
        // else comes from the current fields.
        val updatedHomework = ClassEvent(
                id = itemId,
                planner = planner,
                subject = subject,
                title = title,
                dueDate = safeDueDate,
                reminderTime = reminderTime.value,
                completed = homework?.completed ?: false,
                description = _description.value,
                createdAt = homework?.createdAt,
                steps = steps,
                subjectNames = subjectNames.value,
                extractedQuestions = questionItems.value.map { it.step }
        )

        return eventRepository.updateEvent(updatedHomework)
    }

    companion object {
        private fun observePlanner(repository: PlannerRepository, id: String) = repository.getPlannerLiveData(id)

        private fun observeSubjectsForPlanner(repository: SubjectRepository, plan: Planner?) = plan?.id?.let {
            repository.getSubjectsLiveData(it)
        }

        private fun findSubject(name: String, subjects: List<Subject>) = subjects.find {
            it.name == name
        }

        /**
         * The second value is the subject name, carried in PlannerSubject's subjectId slot.
         */
        private fun createKey(p: Planner?, n: String?) = PlannerSubject(p?.id, n)

        /**
         * The key's subjectId holds the subject name from createKey, so the match is by name
         * within the planner's subjects. A null planner or name returns null, which leaves
         * subjects with no source and no value.
         */
        private fun observeSubjectByKey(repository: SubjectRepository, key: PlannerSubject) = if (key.plannerId != null && key.subjectId != null) {
            Transformations.map(
                    repository.getSubjectsLiveData(key.plannerId)
            ) { findSubject(key.subjectId, it) }
        } else null
    }
}
