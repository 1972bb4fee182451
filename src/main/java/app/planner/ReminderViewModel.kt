/*
 * Holds the editable state of one reminder as LiveData fields, filled either by the UI setters or
 * by loadReminder, which fetches an ExamEvent from the selected planner and copies its values in.
 * saveNewReminder and updateReminder read those fields back, build an ExamEvent and pass it to the
 * event repository. They return false when the date, color or selected planner is missing or the
 * title is blank. Steps, reminder times, edit mode and the modified flag come from BaseViewModel
 * and are shared with these methods.
 */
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
import zalbevik.android.gradehelper.realm.EventRemindAt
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

    /**
     * Event set by loadReminder; while it is null, updateReminder, toggleCompleted, delete and the
     * editing branch of toggleReminderTime return without doing anything.
     */
    private var reminder: ExamEvent? = null

    private val title = MutableLiveData<String>()
    private val color = MutableLiveData<Int>()
    private val date = MutableLiveData<LocalDate?>()
    private val note = MutableLiveData<String>()
        private val completed = MutableLiveData<Boolean>()

    init {
        // Gives a new reminder a default color, so the color check in saveNewReminder passes even
        // if the user never picks one; loadReminder overwrites it.
        color.value = ContextCompat.getColor(application, R.color.orange)
    }

    override fun setNote(note: String) {
        modified.value = true
        this.note.value = note
    }

    fun getColor(): LiveData<Int> = color

    fun getDate(): LiveData<LocalDate?> = date

    fun getNote(): LiveData<String> = note

    fun getTitle(): LiveData<String> = title

    fun getCompleted(): LiveData<Boolean> = completed

    suspend fun saveNewReminder(title: String, subjectIds: List<String>): Boolean {
        // Each elvis check returns false before anything is built; for example, with no date
        // picked the method returns false and inserts nothing.
        val reminderDate = date.value ?: return false
        val reminderColor = color.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isBlank()) {
            return false
        }

        // A fresh random id on every call, so saving twice inserts two separate events.
        val id = UUID.randomUUID().toString()
        val reminderNote = note.value
        val modifiedAt = LocalDateTime.now()
        val steps = steps.value.map { it.step }

        val newReminder = ExamEvent(
            id,
            planner,
            title,
            reminderDate,
            null,
            false,
            reminderNote,
            reminderColor,
            modifiedAt,
            null,
            reminders.value,
            steps
        )

        // Success here means only that insertEvent returned a non-null result.
        return eventRepository.insertEvent(newReminder) != null
    }

    suspend fun updateReminder(title: String, subjectIds: List<String>): Boolean {
        val id = reminder?.id ?: return false
        val reminderDate = date.value ?: return false
        val reminderColor = color.value ?: return false
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        if (title.isBlank()) {
            return false
        }

        val reminderNote = note.value
        // Completion, archive flag, createdOn and metadata come from the loaded event rather than
        // from the UI fields, so an edit keeps them.
        val complete = reminder?.completedOn
        val steps = steps.value.map { it.step }

        val newReminder = ExamEvent(
            id,
            planner,
            title,
            reminderDate,
            complete,
            reminder?.isArchived ?: false,
            reminderNote,
            reminderColor,
            reminder?.createdOn,
            reminder?.metadata,
            reminders.value,
            steps
        )

        return eventRepository.updateEvent(newReminder)
    }

    fun setTitle(title: String) {
        if (this.title.value != title) {
            modified.value = true
        }
    }

    fun setColor(color: Int) {
        modified.value = true
        this.color.value = color
    }

    fun setDate(date: LocalDate) {
        modified.value = true
        this.date.value = date
    }

    fun loadReminder(reminderId: String) {
        editMode.value = true
        viewModelScope.launch {
            val planner = plannerRepository.getSelectedPlanner() ?: return@launch
            val result = eventRepository.findEvent(planner.id, reminderId)
            // findEvent can return another kind of CalendarEvent; the safe cast turns that into
            // null, and then no field is changed.
            val reminder: ExamEvent? = result as? ExamEvent
            if (reminder != null) {
                this@ReminderViewModel.reminder = reminder
                this@ReminderViewModel.title.value = reminder.title
                this@ReminderViewModel.color.value = reminder.color
                this@ReminderViewModel.date.value = reminder.date
                this@ReminderViewModel.completed.value = reminder.completedOn != null
                this@ReminderViewModel.note.value = reminder.note


                // Each stored step is wrapped with a new random id, null steps are dropped, and a
                // missing list becomes an empty one.
                steps.value = reminder.steps?.filterNotNull()?.map {
                    EventStepWithId(UUID.randomUUID().toString(), it)
                } ?: emptyList()

                // Passes false as the second argument, the same value toggleReminderTime uses
                // after a stored update.
                setReminders(reminder.remindAt, false)
            }
        }
    }

    fun toggleReminderTime() {
        // Switches between no reminder and a single reminder at the current date and time.
        val newTime = if (reminders.value != null) null else LocalDateTime.now().let { listOf(EventRemindAt(it.toLocalDate(), it.toLocalTime())) }
        // While editing, the change is written to the repository first and local state follows
        // only if the update succeeds; otherwise only local state changes, and it is saved later
        // with the whole reminder.
        if (uiState.value.isEditing) {
            val reminder = this.reminder ?: return
            viewModelScope.launch {
                val updatedEvent = reminder.copy(remindAt = newTime)
                if (eventRepository.updateEvent(updatedEvent)) {
                    setReminders(updatedEvent.remindAt, false)
                }
            }
        } else {
            setReminders(newTime)
        }
    }

    override fun toggleCompleted() = viewModelScope.launch {
        if (!uiState.value.isEditing) return@launch

        val currentReminder = this@ReminderViewModel.reminder ?: return@launch
        // Mutates the loaded event in place before updating it; the completed LiveData changes
        // only when updateEvent reports success.
        currentReminder.completedOn = if (currentReminder.completedOn == null) LocalDateTime.now() else null
        val result = eventRepository.updateEvent(currentReminder)
        if (result) {
            completed.value = currentReminder.completedOn != null
        }
    }

    override fun delete() = viewModelScope.launch {
        val reminder = this@ReminderViewModel.reminder ?: return@launch
        eventRepository.deleteEvent(reminder)
    }

    override fun getEvent(): CalendarEvent? {
        // Hands out a copy of the held event rather than the event itself; returns null until
        // loadReminder has set one.
        return reminder?.copy()
    }

    override fun getNoteText(): String? = note.value

    override fun getItemType(): ItemType = ItemType.REMINDER
}
