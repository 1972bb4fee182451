package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.EventRemindAt
import zalbevik.android.gradehelper.realm.EventStep
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import java.time.LocalDateTime

/**
 * What the homework, exam and reminder forms share: the change and edit flags, the steps, the
 * reminder times and the premium state that decides whether the event's own times are shown.
 */
abstract class BaseViewModel(
    application: Application,
    protected val plannerRepository: PlannerRepository,
    protected val eventRepository: ExamRepository,
    protected val subjectRepository: SubjectRepository
) : AndroidViewModel(application) {

    enum class ItemType { HOMEWORK, EXAM, REMINDER }

    /**
     * PREMIUM: a paid user sets the event's own times; unpaid users get the preset agenda times of
     * the settings (DEFAULT), or DISABLED when agenda notifications are off.
     */
    enum class ReminderState { PREMIUM, DISABLED, DEFAULT }

    data class PlannerSubject(val plannerId: String?, val subjectId: String?)

    data class UiState(val isEditing: Boolean = false, val hasChanges: Boolean = false)

    /** Set by every change the user makes to the form. */
    val modified = MutableStateFlow(false)

    /** Set when a stored event is loaded into the form. */
    val editMode = MutableStateFlow(false)

    /**
     * Eagerly starts collecting at creation, so uiState.value is current even before anything
     * collects it.
     */
    val uiState: StateFlow<UiState> = combine(editMode, modified) { editing, changed ->
        UiState(editing, changed)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    val steps = MutableStateFlow<List<EventStepWithId>>(emptyList())

    /**
     * False until setPremium is called, so reminderState starts as DEFAULT or DISABLED.
     */
    private val premium = MutableLiveData(false)
    private val reminderSettings = ReminderSettings(application)
    private val agendaEnabled = MutableLiveData(reminderSettings.isCategoryEnabled(NotificationCategory.AGENDA))
    private val _reminders = MutableLiveData<List<EventRemindAt>?>()
    val reminders: LiveData<List<EventRemindAt>?> get() = _reminders

    /**
     * Premium takes precedence over the agenda setting. agendaEnabled starts with a value, so the
     * state has one from the first observation.
     */
    val reminderState: LiveData<ReminderState> = MediatorLiveData<ReminderState>().apply {
        val update = {
            value = when {
                premium.value == true -> ReminderState.PREMIUM
                agendaEnabled.value == true -> ReminderState.DEFAULT
                else -> ReminderState.DISABLED
            }
        }
        addSource(premium) { update() }
        addSource(agendaEnabled) { update() }
    }

    abstract fun getItemType(): ItemType

    /** A copy of the loaded event, or null for a new one. */
    abstract fun getEvent(): CalendarEvent?

    abstract fun getNoteText(): String?

    abstract fun setNote(note: String)

    abstract fun toggleCompleted(): Job

    abstract fun delete(): Job

    /** The preset times, as the settings show them. */
    fun getDefaultReminderTime(): String = reminderSettings.timesLabel

    /** Reads the notification settings again, which may have changed while the form was away. */
    fun refresh() {
        // Reassigning emits even when the setting is unchanged, which recomputes reminderState.
        agendaEnabled.value = reminderSettings.isCategoryEnabled(NotificationCategory.AGENDA)
    }

    fun setPremium(isPremium: Boolean) {
        premium.value = isPremium
    }

    /** [changed] is false when the times come from the loaded event. */
    fun setReminders(reminders: List<EventRemindAt>?, changed: Boolean = true) {
        // Times loaded from the stored event pass false, so opening a form does not count as a
        // change.
        if (changed) modified.value = true
        _reminders.value = reminders
    }

    /** Renames the step of that id, or adds a new one. */
    fun saveStep(id: String, title: String) {
        // Set even when the title is unchanged.
        modified.value = true
        val current = steps.value
        // Ids are expected to be unique. A rename keeps the step's completion time, and a new step
        // is appended open, with no completion time.
        steps.value = if (current.any { it.id == id }) {
            current.map { if (it.id == id) it.copy(step = it.step.copy(title = title)) else it }
        } else {
            current + EventStepWithId(id, EventStep(title, null))
        }
    }

    fun removeStep(id: String) {
        modified.value = true
        steps.value = steps.value.filter { it.id != id }
    }

    /** A null time marks the step open again. */
    fun setStepTime(id: String, completedOn: LocalDateTime?) {
        modified.value = true
        steps.value = steps.value.map { if (it.id == id) it.copy(step = it.step.copy(completedOn = completedOn)) else it }
    }

    /**
     * Sets archived to true rather than toggling it. The form state, including modified, is left
     * as it is.
     */
    fun archive(): Job = viewModelScope.launch {
        val archived = when (val event = getEvent()) {
            is ClassEvent -> event.copy(isArchived = true)
            is Exam -> event.copy(isArchived = true)
            is ExamEvent -> event.copy(isArchived = true)
            // A form with no stored event has nothing to archive.
            null -> return@launch
        }
        eventRepository.updateEvent(archived)
    }
}
