package app.planner

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ExamEvent
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

class ReminderViewModel(
    application: Application,
    plannerRepository: PlannerRepository,
    subjectRepository: SubjectRepository,
    eventRepository: ExamRepository
) : BaseViewModel(application, plannerRepository, eventRepository, subjectRepository) {

    private var reminder: ExamEvent? = null

    private val title = MutableLiveData<String>()
    private val color = MutableLiveData<Int>()
    private val date = MutableLiveData<LocalDate?>()
    private val note = MutableLiveData<String>()
    private val time = MutableLiveData<LocalDateTime?>()
    private val completed = MutableLiveData<Boolean>()

    init {
        // Default color until a loaded reminder or setColor replaces it.
        color.value = ContextCompat.getColor(application, R.color.orange)
    }

    override fun setNote(note: String) {
        hasChanges().value = true
        this.note.value = note
    }

    fun getColor(): LiveData<Int> = color

    fun getTime(): LiveData<LocalDateTime?> = time

    fun getDate(): LiveData<LocalDate?> = date

    fun getNote(): LiveData<String> = note

    fun getTitle(): LiveData<String> = title

    fun getCompleted(): LiveData<Boolean> = completed

    /**
     * Returns false without saving when there is no date, color or selected planner, or when the
     * title is blank. A new reminder always starts not completed and gets a fresh random UUID.
     */
    suspend fun saveNewReminder(title: String, subjectIds: List<String>): Boolean {
        val reminderDate = date.value ?: return false
        val reminderColor = color.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isBlank()) {
            return false
        }

        val id = UUID.randomUUID().toString()
        val reminderTime = time.value
        val reminderNote = note.value
        val modifiedAt = LocalDateTime.now()
        val attendances = subjectsOfPlanner().value
        val steps = stepItems().value.map { it.text }

        val newReminder = ExamEvent(
            id,
            planner,
            title,
            reminderDate,
            reminderTime,
            reminderNote,
            reminderColor,
            false,
            modifiedAt,
            subjectIds,
            attendances,
            steps
        )

        return eventRepository.saveExam(newReminder) != null
    }

    /**
     * Needs a loaded reminder for its id. The completed flag is taken from that reminder and not
     * from the completed LiveData.
     */
    suspend fun updateReminder(title: String, subjectIds: List<String>): Boolean {
        val id = reminder?.id ?: return false
        val reminderDate = date.value ?: return false
        val reminderColor = color.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isBlank()) {
            return false
        }

        val reminderTime = time.value
        val reminderNote = note.value
        val complete = reminder?.completed ?: false
        val modifiedAt = LocalDateTime.now()
        val attendances = subjectsOfPlanner().value
        val steps = stepItems().value.map { it.text }

        val newReminder = ExamEvent(
            id,
            planner,
            title,
            reminderDate,
            reminderTime,
            reminderNote,
            reminderColor,
            complete,
            modifiedAt,
            subjectIds,
            attendances,
            steps
        )

        return eventRepository.updateExam(newReminder)
    }

    /**
     * Only marks changes when the value differs; the title LiveData itself is not updated here.
     */
    fun setTitle(title: String) {
        if (this.title.value != title) {
            hasChanges().value = true
        }
    }

    fun setColor(color: Int) {
        hasChanges().value = true
        this.color.value = color
    }

    fun setDate(date: LocalDate) {
        hasChanges().value = true
        this.date.value = date
    }

    /**
     * isLoading is set before the launch. The lookup is skipped when there is no selected planner,
     * and when the event found is not an ExamEvent.
     */
    fun loadReminder(reminderId: String) {
        isLoading().value = true
        viewModelScope.launch {
            val planner = plannerRepository.getSelectedPlanner() ?: return@launch
            val result = eventRepository.findEvent(planner.id, reminderId)
            val reminder: ExamEvent? = result as? ExamEvent
            if (reminder != null) {
                this@ReminderViewModel.reminder = reminder
                this@ReminderViewModel.title.value = reminder.title
                this@ReminderViewModel.color.value = reminder.color
                this@ReminderViewModel.date.value = reminder.dueDate
                this@ReminderViewModel.time.value = reminder.reminderTime
                this@ReminderViewModel.completed.value = reminder.completed
                this@ReminderViewModel.note.value = reminder.description


                // Each stored step text gets a new random id on every load, so item ids do not
                // survive a reload. Null steps are dropped.
                subjectsState().value = reminder.steps?.filterNotNull()?.map {
                    QuestionItem(UUID.randomUUID().toString(), it)
                } ?: emptyList()

                // Load subjects
                loadSubjects(reminder.subjectId, false)
            }
        }
    }

    /**
     * When editable, the new time goes through the repository and the LiveData takes the stored
     * value. Otherwise only the local value changes, and it is persisted later by save. A null
     * time switches the reminder off, and a non-null time is set to now.
     */
    fun toggleReminderTime() {
        val newTime = if (time.value != null) null else LocalDateTime.now()
        if (uiState().value.isEditable) {
            val reminder = this.reminder ?: return
            viewModelScope.launch {
                val updatedEvent = eventRepository.updateReminderTime(reminder, newTime) as? ExamEvent
                if (updatedEvent != null) {
                    time.value = updatedEvent.reminderTime
                }
            }
        } else {
            time.value = newTime
        }
    }

    /**
     * Editing is refused unless uiState is editable. The flag is flipped on the held reminder
     * before the write, so the in-memory object stays flipped even when updateExam fails, while
     * the completed LiveData only changes on success.
     */
    override fun toggleCompleted() = viewModelScope.launch {
        if (!uiState().value.isEditable) return@launch

        val currentReminder = this@ReminderViewModel.reminder ?: return@launch
        currentReminder.completed = !currentReminder.completed
        val result = eventRepository.updateExam(currentReminder)
        if (result) {
            completed.value = currentReminder.completed
        }
    }

    override fun deleteReminder() = viewModelScope.launch {
        val reminder = this@ReminderViewModel.reminder ?: return@launch
        eventRepository.deleteExam(reminder)
    }

    /**
     * Returns a new ExamEvent built from the current one, or null when nothing is loaded.
     */
    override fun getReminderCopy(): CalendarEvent? {
        return reminder?.let { ExamEvent(it) }
    }

    override fun getNoteText(): String? = note.value

    override fun getType(): ItemType = ItemType.REMINDER
}
