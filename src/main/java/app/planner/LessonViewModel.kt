/*
 * Keeps the lesson selected on a planner screen and resolves it from the local timetable or from
 * the collaborative lessons, preferring the local one. The setters push the timetable, lesson id,
 * occurrence id and date into LiveData. The timetable and id drive a repository observation, and
 * the id also searches the collaborative stream. Both results merge with the date into
 * lessonWithDateData, from which the room and teacher streams are mapped. The save methods read
 * the current setter values directly, so setTimetable and setSelectedLesson must run first or the
 * methods return false.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.attendance.CollaborativeTimetableRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository
import app.holiday.Lesson2
import app.livedata.combine.mergeThreeLiveData
import app.livedata.combine.mergeTwoLiveData
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLessonOccurrence
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonInstanceException
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate

class LessonViewModel(
    application: Application,
    private val lessonRepository: LessonRepository,
    private val lessonOccurrenceRepository: LessonOccurrenceRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
) : AndroidViewModel(application) {
    private val plannerData = MutableLiveData<Planner>()
    private val timetableData = MutableLiveData<Timetable>()
    private val lessonIdData = MutableLiveData<String>()
    private val occurrenceIdData = MutableLiveData<String>()
    private val dateData = MutableLiveData<LocalDate>()
    private val timetableAndLessonIdData = timetableData.mergeTwoLiveData(lessonIdData) { timetable, lessonId ->
        TimetableAndLessonId(timetable, lessonId)
    }
    /**
     * The local lesson is observed only when both a timetable id and a lesson id are present.
     * Otherwise the mapping yields null and no lesson is observed.
     */
    private val lessonPairData = timetableAndLessonIdData.switchMap { timetableAndLessonId ->
        val timetableId = timetableAndLessonId.timetable?.id
        val lessonId = timetableAndLessonId.lessonId
        if (timetableId != null && lessonId != null) {
            lessonRepository.observeLesson(timetableId, lessonId)
        } else {
            null
        }
    }
    /**
     * Looks up the selected id in the collaborative lessons flow and gives null when that id is
     * absent.
     */
    private val collaborativeLessonData = lessonIdData
        .mergeTwoLiveData(
            collaborativeTimetableRepository.lessonsWithOccurrences.asLiveData()
        ) { lessonId, lessons ->
            findCollaborativeLessonById(lessonId, lessons)
        }
    /**
     * A local lesson wins over a collaborative one. The fallback fits the Lesson field because
     * CollaborativeLesson is a Lesson.
     */
    private val lessonWithDateData = mergeThreeLiveData(
        lessonPairData,
        collaborativeLessonData,
        dateData
    ) { lesson, collaborativeLesson, date ->
        LessonWithDate(
            lesson = lesson ?: collaborativeLesson,
            date = date
        )
    }
    /**
     * This is the room of the combined lesson, or null when there is no lesson.
     */
    private val occurrenceSourceData = lessonWithDateData.map { data ->
        data.lesson?.room
    }
    /**
     * This is the teacher list of the combined lesson, or null when there is no lesson.
     */
    private val lessonOccurrencesData = lessonWithDateData.map { data ->
        data.lesson?.teachers
    }

    /**
     * Sets the lesson id, occurrence id and date from one entry. The timetable has to come
     * separately through setTimetable.
     */
    fun setSelectedLesson(lesson: Lesson2) {
        lessonIdData.value = lesson.lesson.id
        occurrenceIdData.value = lesson.occurrence.id
        dateData.value = lesson.date
    }

    fun setPlanner(planner: Planner) {
        plannerData.value = planner
    }

    fun setTimetable(timetable: Timetable) {
        timetableData.value = timetable
    }

    /**
     * Looks the lesson up locally first, then among the collaborative lessons, and hands it to the
     * delete call that matches its kind. It returns false when the timetable, the id or the lesson
     * is missing, and otherwise returns the repository's result.
     */
    suspend fun saveLesson(): Boolean {
        val timetableId = timetableData.value?.id ?: return false
        val lessonId = lessonIdData.value ?: return false
        val lesson = lessonRepository.findLesson(timetableId, lessonId)
            ?: collaborativeTimetableRepository.getLesson(lessonId)
            ?: return false
        return if (lesson is CollaborativeLesson) {
            lessonRepository.deleteCollaborativeLesson(lesson)
        } else {
            lessonRepository.deleteLesson(lesson)
        }
    }

    /**
     * Adds an exception for the selected date to a copy of the occurrence's map. Entries for other
     * dates are kept, and an earlier entry for the same date is replaced. The result is then
     * written through the update call for the occurrence's kind; collaborative occurrences also
     * need the timetable id.
     */
    suspend fun saveException(): Boolean {
        val date = dateData.value ?: return false
        val timetableId = timetableData.value?.id ?: return false
        val lessonOccurrenceId = occurrenceIdData.value ?: return false
        val occurrence = lessonOccurrenceRepository.findOccurrenceById(lessonOccurrenceId)
            ?: collaborativeTimetableRepository.getOccurrence(lessonOccurrenceId)
            ?: return false
        val occurrenceExceptions = occurrence.instanceExceptions?.toMutableMap() ?: mutableMapOf()
        occurrenceExceptions[date] = LessonInstanceException(false, true, date, null, null, null, null, null)
        occurrence.instanceExceptions = occurrenceExceptions
        return if (occurrence is CollaborativeLessonOccurrence) {
            lessonOccurrenceRepository.updateCollaborativeOccurrence(timetableId, occurrence)
        } else {
            lessonOccurrenceRepository.updateOccurrence(occurrence)
        }
    }

    fun getSelectedLessonId(): String? = lessonIdData.value

    fun getLessonWithDateData(): LiveData<LessonWithDate> = lessonWithDateData

    fun getLessonOccurrencesData(): LiveData<List<Teacher>?> = lessonOccurrencesData

    fun getOccurrenceSourceData(): LiveData<String?> = occurrenceSourceData

    /**
     * Whether the selected occurrence repeats, so one date of it can be cancelled instead of the
     * whole lesson. False when there is no lesson or no occurrence with the selected id.
     */
    fun hasOccurrenceException(): Boolean = lessonWithDateData.value
        ?.lesson
        ?.occurrences
        ?.find { it.id == occurrenceIdData.value }
        ?.let { it.isRecurring }
        ?: false

    /**
     * Either part may be null, so lessonPairData checks both before observing.
     */
    private inner class TimetableAndLessonId(val timetable: Timetable?, val lessonId: String?)

    companion object {

        /**
         * Returns null when the list is null or holds no lesson with that id.
         */
        private fun findCollaborativeLessonById(
            lessonId: String?,
            lessons: List<CollaborativeLesson>?
        ) = lessons?.find { it.id == lessonId }
    }
}
