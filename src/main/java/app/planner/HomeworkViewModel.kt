/*
 * Backs a homework edit screen. It holds the title, due date, note, subject id, completion time,
 * steps and reminders as LiveData, fills them from a stored ClassEvent in loadHomework, and builds
 * a ClassEvent from them in saveHomework for a new item or updateHomework for an existing one. The
 * selected planner id drives planner, which drives the subject list and, merged with the chosen
 * subject id, the single observed subject. homework stays null for a new item, so updateHomework,
 * delete, and reminder or completion changes in edit mode do nothing until loadHomework has found
 * the event.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.EventRemindAt
import zalbevik.android.gradehelper.realm.EventStep
import zalbevik.android.gradehelper.realm.Subject
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import java.util.UUID

class HomeworkViewModel(
        application: Application,
        plannerRepository: PlannerRepository,
        eventRepository: ExamRepository,
        subjectRepository: SubjectRepository,
) : BaseViewModel(application, plannerRepository, eventRepository, subjectRepository) {

    /**
     * Re-subscribes whenever the selected planner id changes, so subjects and subject follow a
     * planner switch.
     */
    private val planner = plannerRepository.selectedPlannerIdPref.switchMap {
        observePlanner(plannerRepository, it)
    }
    /**
     * The event found by loadHomework. updateHomework carries over its id, completion, archive
     * flag, creation time and metadata.
     */
    private var homework: ClassEvent? = null

    private val _title = MutableLiveData<String>()
    /**
     * Holds a subject id: selectSubject and loadHomework both store an id, and saving looks the
     * subject up by it.
     */
    private val subjectName = MutableLiveData<String?>()
    private val _dueDate = MutableLiveData<LocalDate?>()
    private val _description = MutableLiveData<String?>()
    private val _completed = MutableLiveData<LocalDateTime?>()

    val title: LiveData<String>
        get() = _title
    val dueDate: LiveData<LocalDate?>
        get() = _dueDate
    val note: LiveData<String?>
        get() = _description
    val completedDate: LiveData<LocalDateTime?>
        get() = _completed

    override fun getNoteText() = _description.value

    override fun getItemType() = ItemType.HOMEWORK

    /**
     * Returns a copy, or null before any event is loaded.
     */
    override fun getEvent() = homework?.copy()

    override fun setNote(note: String) {
        modified.value = true
        _description.value = note
    }

    fun onTitleChanged(newTitle: String) {
        // Only the changed flag is set here; _title still holds the loaded value.
        if (_title.value != newTitle) {
            modified.value = true
        }
    }

    fun setDueDate(date: LocalDate) {
        modified.value = true
        _dueDate.value = date
    }

    /**
     * A null planner makes observeSubjectsForPlanner return null, so subjects has no source and
     * emits nothing until a planner arrives.
     */
    val subjects = planner.switchMap {
        observeSubjectsForPlanner(subjectRepository, it)
    }
    /**
     * Suspends until subjects emits its first value, so it keeps waiting while no planner is
     * loaded.
     */
    suspend fun getSubjects(): List<Subject> = subjects.asFlow().first()
    /**
     * Recomputes when either the planner or the chosen subject id changes, keyed by a
     * PlannerSubject of both ids.
     */
    val subject = mergeTwoLiveData(planner, subjectName, ::createKey).switchMap {
        observeSubjectByKey(subjectRepository, it)
    }

    fun selectSubject(subjectId: String?) = viewModelScope.launch {
        modified.value = true

        // A null id clears the subject. Only the id of the found subject is kept, and a lookup
        // miss also clears it.
        val subject = subjectId?.let {
            subjectRepository.getSubjectByPlannerAndId(plannerRepository.getSelectedPlannerId(), it)
        }

        subjectName.value = subject?.id
    }

    fun loadHomework(homeworkId: String) {
        // Set before the lookup, so edit mode stays on even when the event is not found.
        editMode.value = true
        viewModelScope.launch {
            // Returns without filling any field when no planner is selected or the id finds no
            // ClassEvent.
            val homework = plannerRepository.getSelectedPlanner()?.let {
                eventRepository.findEvent(it.id, homeworkId) as? ClassEvent
            } ?: return@launch

            this@HomeworkViewModel.homework = homework

            _title.value = homework.title
            _description.value = homework.note
            _dueDate.value = homework.date
            subjectName.value = homework.subject?.id
            _completed.value = homework.completedOn
            // Each step gets a fresh random id for the list; these ids are not stored with the
            // event.
            steps.value = homework.steps?.orEmpty()?.map {
                EventStepWithId(
                        id = UUID.randomUUID().toString(),
                        step = it
                )
            } ?: emptyList()
            setReminders(homework.remindAtList, false)
        }
    }

    fun updateReminder() {
        // Works as a toggle: an existing reminder list is cleared, otherwise one reminder is made
        // from the current time, e.g. today at 14:30 gives a single entry for today at 14:30.
        val newTime = if (reminders.value != null) {
            null
        } else {
            LocalDateTime.now().let { listOf(EventRemindAt(it.toLocalDate(), it.toLocalTime())) }
        }

        // A stored homework is updated right away, a new one only keeps the value locally
        if (uiState.value.isEditing) {
            homework?.let { homework ->
                viewModelScope.launch {
                    val updated = homework.copy(remindAtList = newTime)
                    // The shown value changes only when the repository stores it, so a
                    // failed update leaves the old reminder visible.
                    if (eventRepository.updateEvent(updated)) setReminders(updated.remindAtList, false)
                }
            }
        } else {
            setReminders(newTime)
        }
    }

    override fun toggleCompleted() = viewModelScope.launch {
        // Only a stored item can be toggled; a new item is always saved with completedOn null.
        if (!uiState.value.isEditing) return@launch

        homework?.let {
            // The loaded event is changed in place before the update, while _completed follows
            // only when the repository reports success.
            it.completedOn = if (it.completedOn == null) LocalDateTime.now() else null
            if (eventRepository.updateEvent(it)) _completed.value = it.completedOn
        }
    }

    override fun delete() = viewModelScope.launch {
        // Does nothing when no homework was loaded.
        homework?.let { eventRepository.deleteEvent(it) }
    }

    suspend fun saveHomework(title: String?, steps: List<EventStep>?): Boolean {
        // Checks run in order: due date, selected planner, then a non-blank title; any failure
        // returns false before the repository is touched.
        val safeDueDate = _dueDate.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isNullOrBlank()) {
            return false
        }

        // The subject is looked up by the stored id within the selected planner.
        val subject = subjectName.value?.let {
            subjectRepository.getSubjectByPlannerAndId(planner.id, it)
        }

        // A new item gets a random id and a creation time of now, with no completion and not
        // archived.
        val newHomework = ClassEvent(
                id = UUID.randomUUID().toString(),
                planner = planner,
                subject = subject,
                title = title,
                note = _description.value,
                date = safeDueDate,
                remindAtList = reminders.value,
                completedOn = null,
                isArchived = false,
                createdOn = LocalDateTime.now(),
                metadata = null,
                steps = steps
        )

        // Success means insertEvent returned a non-null result.
        return eventRepository.insertEvent(newHomework) != null
    }

    suspend fun updateHomework(title: String?, steps: List<EventStep>?): Boolean {
        // Without a loaded homework there is nothing to update, so this returns false.
        val itemId = homework?.id ?: return false
        val safeDueDate = _dueDate.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isNullOrBlank()) {
            return false
        }

        val subject = subjectName.value?.let {
            subjectRepository.getSubjectByPlannerAndId(planner.id, it)
        }

        // Title, date, note, subject, reminders and steps come from the current state, while
        // completion, archive flag (false if unset), creation time and metadata carry over from
        // the loaded event.
        val updatedHomework = ClassEvent(
                id = itemId,
                planner = planner,
                subject = subject,
                title = title,
                date = safeDueDate,
                remindAtList = reminders.value,
                completedOn = homework?.completedOn,
                isArchived = homework?.isArchived ?: false,
                note = _description.value,
                createdOn = homework?.createdOn,
                metadata = homework?.metadata,
                steps = steps
        )

        return eventRepository.updateEvent(updatedHomework)
    }

    companion object {
        private fun observePlanner(repository: PlannerRepository, id: String) = repository.getPlannerLiveData(id)

        private fun observeSubjectsForPlanner(repository: SubjectRepository, plan: Planner?) = plan?.id?.let {
            repository.getSubjectsLiveData(it)
        }

        private fun findSubject(id: String, subjects: List<Subject>) = subjects.find {
            it.id == id
        }

        /**
         * Builds the key for subject from the planner id and the subject id; either may be null.
         */
        private fun createKey(p: Planner?, n: String?) = PlannerSubject(p?.id, n)

        /**
         * The match is by id within the planner's subjects. A null planner or id returns null,
         * which leaves subject with no source and no value.
         */
        private fun observeSubjectByKey(repository: SubjectRepository, key: PlannerSubject) = if (key.plannerId != null && key.subjectId != null) {
            repository.getSubjectsLiveData(key.plannerId).map { findSubject(key.subjectId, it) }
        } else null
    }
}
