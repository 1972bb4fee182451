/*
 * Backs a dialog that creates or edits one subject in the collaborative timetable selected in
 * preferences. The live timetable and the chosen subject id together pick one entry from its
 * subjects map, and that entry seeds the editable name and color. Saving keeps the entry's id and
 * creation time when it exists, then writes the whole subjects map back.
 */
package timetable.dialog

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.attendance.CollaborativeTimetableRepository
import app.attendance.TimetableRepository
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.util.UUID

class CollaborativeSubjectViewModel(
    application: Application,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : AndroidViewModel(application) {

    /**
     * While null, subjectById emits null, so saving creates a new subject.
     */
    private val selectedSubjectId = MutableStateFlow<String?>(null)

    /**
     * flatMapLatest stops observing the old timetable whenever the selected id preference changes.
     */
    val subject = timetableRepository.getSelectedIdPreference().asFlow().flatMapLatest {
        collaborativeTimetableRepository.observeTimetable(it)
    }
    /**
     * Emits only after both sources have emitted; yields null when no id is set, the timetable is
     * null, or the id is not a key in its map.
     */
    private val subjectById = combine(selectedSubjectId, subject.map { it?.subjects }) { id, subjects ->
        id?.let { subjects?.get(it) }
    }

    private val _subjectName = mutableStateOf<String?>(null)
    private val _subjectColor = mutableStateOf<Color?>(null)

    init {
        viewModelScope.launch {
            subjectById.collect { subject ->
                if (_subjectName.value == null) {
                    _subjectName.value = subject?.name
                }
                if (_subjectColor.value == null) {
                    _subjectColor.value = subject?.let { Color(it.color) }
                }
            }
        }
    }

    fun getSelectedSubjectId() = selectedSubjectId.value

    fun setSelectedSubjectId(subjectId: String) {
        selectedSubjectId.value = subjectId
    }

    fun getSubjectColor() = _subjectColor

    fun getDefaultColor(): Color {
        return Color(
            ContextCompat.getColor(
                getApplication(),
                R.color.amber
            )
        )
    }

    fun getSubjectName() = _subjectName

    suspend fun saveSubject(): Boolean {
        val name = _subjectName.value
        val color = _subjectColor.value ?: getDefaultColor()

        if (name.isNullOrBlank()) return false

        // An existing subject keeps its id, so its map entry is replaced; otherwise a random UUID
        // adds an entry.
        val id = subjectById.first()?.id ?: UUID.randomUUID().toString()

        val subject = CollaborativeSubject(
            id = id,
            name = name,
            color = color.toArgb(),
            createdOn = subjectById.first()?.createdOn ?: LocalDateTime.now()
        )

        return persistSubject(subject)
    }

    private suspend fun persistSubject(subject: CollaborativeSubject): Boolean {
        val id = timetableRepository.getSelectedTimetableId()
        val current = collaborativeTimetableRepository.getTimetable(id) ?: return false

        // Returns false without writing when the timetable cannot be fetched; otherwise the copied
        // map is updated and saved whole.
        val subjects = current.subjects.toMutableMap()
        subjects[subject.id] = subject

        return collaborativeTimetableRepository.updateTimetable(current.copy(subjects = subjects))
    }
}
