/*
 * Tracks one event of the selected planner and exposes actions that save it or toggle its
 * completion time. The selected-planner id preference is switched to that planner's LiveData,
 * merged with the event id set through setEventId, and switched again to the repository's LiveData
 * for that event. The event's metadata feeds MetadataFiles, and its entryFlow is exposed as
 * metadataFlow. Each suspend action reads the current event once and returns the repository's
 * update result, or false when there is no event.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.metadata.MetadataFiles
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Planner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.time.LocalDateTime

class EventPlannerViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository,
) : AndroidViewModel(application) {
    private val planners = plannerRepository.selectedPlannerIdPref
    private val selectedPlanner = planners.switchMap {
        plannerRepository.getPlannerLiveData(it)
    }
    private val eventIdInput = MutableLiveData<String>()
    private val selectionInput = selectedPlanner.mergeTwoLiveData(eventIdInput) { planner, eventId ->
        PlannerSelection(planner, eventId)
    }

    /**
     * Without a planner id and an event id, the lambda returns null and switchMap attaches no
     * event source. Because takeIf has already checked eventId, the !! below cannot throw.
     */
    val selectedEvent = selectionInput.switchMap { selection ->
        selection.planner?.id?.takeIf { selection.eventId != null }
            ?.let { plannerId ->
                eventRepository.getEvent(plannerId, selection.eventId!!)
            }
    }
    private val eventDetails = selectedEvent.map { event -> event?.metadata }

    private val metadataHelper: MetadataFiles = MetadataFiles(application.applicationContext)
    val metadataFlow = metadataHelper.entryFlow

    /**
     * Rebuilds the metadata entries each time an event is emitted, using an empty list when the
     * event or its metadata is null. Collection runs in viewModelScope and stops when the
     * ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            eventDetails.asFlow().collect {
                metadataHelper.buildEntries(it ?: emptyList())
            }
        }
    }

    fun setEventId(eventId: String) {
        eventIdInput.value = eventId
    }

    /**
     * first() suspends until selectedEvent holds a value, which needs both a planner and an event
     * id. The event is then written back unchanged.
     */
    suspend fun refreshEvent() = selectedEvent.asFlow().first()
        ?.let { event -> eventRepository.updateEvent(event) }
        ?: false

    // Sets the time to now when it is unset, otherwise clears it
    suspend fun updateEventTime() = selectedEvent.asFlow().first()?.let { event ->
        when (event) {
            is ExamEvent -> event.copy(
                completedOn = if (event.completedOn == null) LocalDateTime.now() else null
            )
            is ClassEvent -> event.copy(
                completedOn = if (event.completedOn == null) LocalDateTime.now() else null
            )
            else -> null
        }
    }?.let { eventRepository.updateEvent(it) } ?: false

    /**
     * Toggles the completion time in the same way: an uncompleted ExamEvent gets the current time,
     * and a completed one gets null. The when has no else branch, so these three types must cover
     * the event's type; an Exam yields null, and the call returns false.
     */
    suspend fun toggleEventFlag() = selectedEvent.asFlow().first()?.let { event ->
        when (event) {
            is ExamEvent -> event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)
            is ClassEvent -> event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)
            is Exam -> null
        }
    }?.let { eventRepository.updateEvent(it) } ?: false

    /**
     * Pairs the two merged inputs; both fields are nullable, and selectedEvent loads an event only
     * when both are set.
     */
    private inner class PlannerSelection(
        val planner: Planner?,
        val eventId: String?
    )
}
