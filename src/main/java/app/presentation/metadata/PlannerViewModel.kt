/*
 * Keeps the attachment list (PDFs and images) for either a selected planner event or, when no
 * event is selected, an unsaved local draft. The choice between the two follows eventIdFlow. With
 * no event, attachments live in metadataFlow and are pushed to MetadataFiles directly. With an
 * event, changes go through ExamRepository, and the repository observation feeds MetadataFiles as
 * stored values arrive. Taking a camera photo takes two calls in order: createImageUri, then
 * captureImage with the camera result.
 */
package app.presentation.metadata

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.attendance.ExamRepository
import app.attendance.PlannerRepository
import app.ui.extensions.combineStates
import zalbevik.android.gradehelper.metadata.MetadataFiles
import zalbevik.android.gradehelper.realm.Metadata
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import java.io.File

class PlannerViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository
) : AndroidViewModel(application) {

    private val metadataHandler = MetadataFiles(application)

    /**
     * Together with eventIdFlow, this selects which repository event is observed; selectEvent sets
     * both.
     */
    private val plannerIdFlow = MutableStateFlow<String?>(null)

    private val eventIdFlow = MutableStateFlow<String?>(null)

    /**
     * Only meaningful while eventIdFlow is null; addMetadata and removeMetadata edit it only in
     * that case.
     */
    private val metadataFlow = MutableStateFlow<List<Metadata>>(emptyList())

    // Metadata of the selected event, observed from the repository
    private val eventFilteredMetadataFlow = combineStates(
        plannerIdFlow,
        eventIdFlow,
        viewModelScope,
        SharingStarted.WhileSubscribed()
    ) { planner, event ->
        createCombinedPlannerAndEvent(planner, event)
    }.transformLatest {
        // A repository observation starts only when both ids are non-null. transformLatest cancels
        // the previous observation whenever the pair changes.
        val flow = if (it.planner != null && it.event != null) {
            eventRepository.getEvent(it.planner, it.event).asFlow()
        } else {
            null
        }
        // emptyFlow completes without emitting, so a missing id produces no metadata updates
        // rather than an empty list.
        emitAll(flow ?: emptyFlow())
    }.map {
        it?.metadata
    }.onEach { metadata ->
        // The local files follow the attachments each stored value of the event holds
        metadata?.let { metadataHandler.buildEntries(it) }
    }

    /**
     * Set by createImageUri and read by captureImage, so the camera capture must happen between
     * those two calls.
     */
    private var photoFile: File? = null

    fun importPdf(uri: Uri) = viewModelScope.launch {
        val application = getApplication<Application>()
        // The read permission is persisted before the content is copied, so the uri stays readable
        // beyond the current grant.
        application.contentResolver.takePersistableUriPermission(
            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        val internalUri = metadataHandler.importPdf(uri)
        if (internalUri != null) {
            addMetadata(Metadata(Metadata.MetadataType.PDF, internalUri))
        }
    }

    fun captureImage(success: Boolean) = viewModelScope.launch {
        val internalUri = metadataHandler.keepOrDeleteFile(success, photoFile)
        if (internalUri != null) {
            addMetadata(Metadata(Metadata.MetadataType.IMAGE, internalUri))
        }
        // Cleared whether or not a uri came back, so a later capture cannot reuse this file.
        photoFile = null
    }

    /**
     * The default planner id is read from the repository at each call that omits it.
     */
    fun selectEvent(event: String?, plannerId: String = plannerRepository.getSelectedPlannerId()) {
        plannerIdFlow.value = plannerId
        eventIdFlow.value = event

        // If clearing event, clear local metadata
        if (event == null) {
            metadataFlow.value = emptyList()
            metadataHandler.buildEntries(emptyList())
        }
        // Update local image storages
        else viewModelScope.launch {
            // A one-shot lookup that rebuilds the handler right away. A stored event with null
            // metadata rebuilds it as empty; a missing event leaves it unchanged.
            val calendarEvent = eventRepository.findEvent(plannerId, event)
            if (calendarEvent != null) {
                metadataHandler.buildEntries(calendarEvent.metadata ?: listOf())
            }
        }
    }

    fun createImageUri(): Uri? {
        val application = getApplication<Application>()
        val file = MetadataFiles.createImageFile(application)

        // When no file could be created, null is returned and photoFile keeps its previous value.
        return if (file != null) {
            val uri = FileProvider.getUriForFile(
                application,
                "zalbevik.android.gradehelper.provider",
                file
            )
            photoFile = file
            uri
        } else {
            null
        }
    }

    fun removeMetadata(metadata: Metadata) {
        // For a stored event, the local attachment is removed only when the repository reports
        // that it removed the entry.
        if (eventIdFlow.value == null) {
            metadataFlow.value = metadataFlow.value.filter { it != metadata }
            metadataHandler.removeAttachment(metadata)
        } else {
            viewModelScope.launch {
                // The ids are read again inside the coroutine, so they reflect the selection when
                // it runs, not when it was called.
                val selectedPlanner = plannerIdFlow.value ?: return@launch
                val selectedEvent = eventIdFlow.value ?: return@launch
                val removed =
                    eventRepository.removeAttachment(selectedPlanner, selectedEvent, metadata)
                if (removed) {
                    metadataHandler.removeAttachment(metadata)
                }
            }
        }
    }

    suspend fun fetchEventMetadata(): List<Metadata> {
        // With no event, the draft list is returned; with an event but no planner id, the result
        // is empty.
        val event = eventIdFlow.value ?: return metadataFlow.value
        val planner = plannerIdFlow.value ?: return emptyList()
        val calendarEvent = eventRepository.findEvent(planner, event)
        return calendarEvent?.metadata ?: emptyList()
    }

    // Flatten the flow in order to combine event-filtered-metadata with generic metadata.
    fun observeMetadata() = eventIdFlow.transformLatest {
        // A null event id switches to the draft list, and choosing another event cancels the
        // previous source.
        emitAll(it?.let { eventFilteredMetadataFlow } ?: metadataFlow)
    }

    fun observeDocuments() = metadataHandler.entryFlow

    fun addMetadata(field: Metadata) {
        if (eventIdFlow.value == null) {
            // Filtering before adding avoids duplicates and moves a re-added item to the end; for
            // example, [a, b] plus a gives [b, a].
            metadataFlow.value =
                metadataFlow.value.filter { it != field }.toMutableList().apply { add(field) }
            metadataHandler.buildEntries(metadataFlow.value)
        } else {
            viewModelScope.launch {
                val planner = plannerIdFlow.value ?: return@launch
                val event = eventIdFlow.value ?: return@launch
                // The handler is refreshed when the stored event arrives, so it mirrors what was
                // actually persisted rather than the single added field.
                eventRepository.saveAttachment(planner, event, field)
            }
        }
    }

    fun importImage(uri: Uri) = viewModelScope.launch {
        val internalUri = metadataHandler.importImage(uri)
        if (internalUri != null) {
            addMetadata(Metadata(Metadata.MetadataType.IMAGE, internalUri))
        }
    }

    private data class CombinedPlannerAndEvent(val planner: String?, val event: String?)

    companion object {
        private fun createCombinedPlannerAndEvent(planner: String?, event: String?) =
            CombinedPlannerAndEvent(
                planner,
                event
            )
    }

}
