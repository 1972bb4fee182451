/*
 * Keeps lesson occurrences either in Firestore, under a planner's lessonOccurrences collection, or
 * in the local LessonOccurrenceDao, and the public save, update and replace methods pick the store
 * on each call from isRemote. Most reads filter the current snapshot of the occurrences flow from
 * lessonRepo in memory. observeOccurrencesByTimetable joins that flow with the lessons flow, so a
 * timetable's list changes when either one changes. Remote writes take the planner id from
 * lesson.timetable.planner, and a lesson with no timetable or planner makes single writes return
 * false and batch writes leave it out.
 */
package app.attendance

import android.content.Context
import android.util.Log
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLessonOccurrence
import zalbevik.android.gradehelper.data.firestore.model.FirestoreLessonOccurrence
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import dao.LessonOccurrenceDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.tasks.await
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

/**
 * The default scope pairs a SupervisorJob with Dispatchers.IO, so one failed child coroutine does
 * not cancel the others started in it.
 */
class LessonOccurrenceRepository(
    context: Context,
    private val lessonRepo: LessonRepository,
    private val lessonOccurrenceDao: LessonOccurrenceDao,
    externalScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : BaseRepository(context, externalScope) {

    /**
     * Shared by the lookups and by observeOccurrencesByTimetable; reading .value gives whatever
     * snapshot the flow holds at that moment.
     */
    private val occurrences = lessonRepo.getOccurrencesFlow()

    
    data class LessonOccurrenceWithLesson(
        val occurrence: LessonOccurrence,
        val lesson: Lesson
    )
    
    private fun replaceLessonOccurrences(occurrences: List<LessonOccurrence>, lesson: Lesson): Boolean {
        
        // Without a planner there is no Firestore collection to write to, so the call returns
        // false before any batch is built.
        val plannerId = lesson.timetable?.planner?.id ?: return false
        
        return try {
            
            val collectionRef = firestore
                .collection("syncedPlanners")
                .document(plannerId)
                .collection("lessonOccurrences")
            
            val batch = firestore.batch()
            
            // Only remote occurrences of this lesson are deleted; if getRemoteOccurrences returns
            // null, the batch contains only the new sets.
            val existingOccurrencesSnapshot = lessonRepo.getRemoteOccurrences()
                ?.filter { it.lessonId == lesson.id } 
            
            // The deletes are queued before the sets, so an occurrence whose id appears in both
            // lists ends up holding the new data rather than being removed.
            existingOccurrencesSnapshot?.forEach { occurrenceSnapshot ->
                val docRef = collectionRef.document(occurrenceSnapshot.id)
                batch.delete(docRef)
            }
            
            occurrences.forEach { occurrence ->
                val firestoreOccurrence = FirestoreLessonOccurrence(occurrence)
                firestoreOccurrence.setLessonId(lesson.id)
                val documentMap = firestoreOccurrence.toDocumentMap(plannerId)
                batch.set(collectionRef.document(occurrence.id), documentMap)
            }
            
            // The commit is not awaited, so true means the batch was built and handed to
            // Firestore; the catch only covers errors thrown while building it.
            batch.commit()
            
            true
        } catch (e: Exception) {
            
            Log.e("LessonOccurrenceRepo", "Error replacing lesson occurrences", e)
            false
        }
    }
    
    fun getOccurrences(dataSource: DataSource): List<LessonOccurrence> {
        return lessonRepo.getLessonOccurrences(dataSource)
    }
    
    fun findOccurrenceById(occurrenceId: String): LessonOccurrence? {
        // Returns null when no occurrence in the current snapshot has this id.
        return occurrences.value.firstOrNull { it.id == occurrenceId }
    }
    
    
    fun getOccurrencesForLesson(lessonId: String): List<LessonOccurrence> {
        return occurrences.value.filter { it.lessonId == lessonId }
    }
    
    
    fun getOccurrencesForLessons(lessonIdList: List<String>): List<LessonOccurrence> {
        // An empty lessonIdList gives an empty result, and repeated ids change nothing.
        return occurrences.value.filter { it.lessonId in lessonIdList }
    }
    
    suspend fun saveOccurrences(occurrences: List<LessonOccurrenceWithLesson>, clearNewFlag: Boolean = true): List<String> {
        // With sync on the occurrences are written to Firestore; with sync off they are inserted
        // into the local store, and the result is whichever ids that path returns.
        val result = if (isRemote.value) {
            pushOccurrences(occurrences, clearNewFlag)
        } else {
            insertLocalOccurrences(occurrences.map { it.occurrence })
        }
        return result
    }
    
    fun observeOccurrencesByTimetable(timetableId: String): LiveData<List<LessonOccurrence>> {
        
        val lessonsFlow = lessonRepo.getLessonsFlow()
        
        // combine emits again whenever either flow emits, so a lesson moved to another timetable
        // changes this list even if no occurrence changed.
        val combined = combine(lessonsFlow, occurrences) { lessons, occurrenceList ->
            val lessonIdsForTimetable = lessons
                .filter { it.timetable?.id == timetableId }
                .map { it.id }
            occurrenceList.filter { it.lessonId in lessonIdsForTimetable }
        }
        
        return combined.asLiveData()
    }
    
    private suspend fun saveLocalOccurrences(occurrences: List<LessonOccurrence>, lesson: Lesson): Boolean {
        return lessonOccurrenceDao.replaceForLesson(occurrences, lesson.id)
    }

    private suspend fun pushOccurrences(occurrences: List<LessonOccurrenceWithLesson>, clearNewFlag: Boolean): List<String> {
        
        // Occurrences whose lesson has no planner are dropped here, so their ids never appear in
        // the returned list.
        val documentRefsWithData = occurrences.mapNotNull { occurrenceWithLesson ->
            val planner = occurrenceWithLesson.lesson.timetable?.planner
            if (planner != null) {
                val docRef = firestore
                    .collection("syncedPlanners")
                    .document(planner.id)
                    .collection("lessonOccurrences")
                    .document(occurrenceWithLesson.occurrence.id)
                
                val firestoreOccurrence = FirestoreLessonOccurrence(occurrenceWithLesson.occurrence)
                val documentData = firestoreOccurrence.toDocumentMap(planner.id)
                
                Pair(docRef, documentData)
            } else {
                null
            }
        }
        
        val insertedIds = mutableListOf<String>()
        
        // Splits the writes into batches of at most 400 documents; for example, 950 writes become
        // batches of 400, 400 and 150.
        documentRefsWithData.chunked(BATCH_WRITE_LIMIT).forEach { chunk ->
            val batch = firestore.batch()
            
            chunk.forEach { (ref, data) ->
                batch.set(ref, data)
            }
            
            if (clearNewFlag) {
                // Commit without waiting for the result
                batch.commit()
            } else {
                try {
                    // Awaiting here means a failed commit is logged and its ids are left out of
                    // the result, so only what Firestore accepted is reported as inserted.
                    batch.commit().await()
                } catch (e: Exception) {
                    
                    Log.e("LessonOccurrenceRepo", "Error inserting lesson occurrences to Firestore", e)
                    // This skips only the failed chunk, and the later chunks are still committed.
                    return@forEach
                }
            }
            
            // Without clearNewFlag the ids are collected only after the commit succeeded; with it
            // they are collected while the commit is still pending, so they report what was
            // queued.
            insertedIds.addAll(chunk.map { it.first.id })
        }
        
        return insertedIds
    }
    
    private suspend fun insertLocalOccurrences(occurrences: List<LessonOccurrence>): List<String> {
        return lessonOccurrenceDao.insertOccurrences(occurrences)
    }
    
    suspend fun saveLocalOccurrence(occurrence: LessonOccurrence): Boolean {
        // A null result from the DAO counts as 0, so the method reports success only for a
        // positive value.
        val rowId = lessonOccurrenceDao.updateOccurrence(occurrence) ?: 0
        return rowId > 0
    }
    
    private fun updateLessonOccurrence(occurrence: LessonOccurrence): Boolean {
        
        val lessonId = occurrence.lessonId ?: return false
        // The lesson comes from the current lessons snapshot, so an occurrence whose lesson is not
        // loaded yet returns false without writing anything.
        val lesson = lessonRepo.getLessonsFlow().value.firstOrNull { it.id == lessonId } ?: return false
        val plannerId = lesson.timetable?.planner?.id ?: return false
        
        return try {
            val docRef = firestore
                .collection("syncedPlanners")
                .document(plannerId)
                .collection("lessonOccurrences")
                .document(occurrence.id)
            
            val firestoreOccurrence = FirestoreLessonOccurrence(occurrence)
            val documentMap = firestoreOccurrence.toDocumentMap(plannerId)
            // set replaces the whole document and is not awaited, so true means only that the
            // write was issued.
            docRef.set(documentMap)
            true
        } catch (e: Exception) {
            
            Log.e("LessonOccurrenceRepo", "Error updating lesson occurrence", e)
            false
        }
    }
    
    /**
     * Chooses the store the same way saveOccurrences does, returning the Boolean from the remote
     * write or the local save.
     */
    suspend fun updateOccurrence(occurrence: LessonOccurrence): Boolean {
        val result = if (isRemote.value) {
            updateLessonOccurrence(occurrence)
        } else {
            saveLocalOccurrence(occurrence)
        }
        return result
    }
    
    suspend fun replaceOccurrences(newOccurrences: List<LessonOccurrence>, lesson: Lesson): Boolean {
        val result = if (isRemote.value) {
            replaceLessonOccurrences(newOccurrences, lesson)
        } else {
            // The DAO replaces the lesson's local occurrences by lesson.id, so this path does not
            // need a timetable or planner.
            saveLocalOccurrences(newOccurrences, lesson)
        }
        return result
    }

    suspend fun updateCollaborativeOccurrence(
        timetableId: String,
        occurrence: CollaborativeLessonOccurrence
    ): Boolean {
        // The lesson id is part of the document path, so an occurrence without one cannot be
        // addressed.
        val lessonId = occurrence.lessonId ?: return false
        return try {
            val docRef = firestore
                .collection("collaborativeTimetables")
                .document(timetableId)
                .collection("collaborativeLessons")
                .document(lessonId)
                .collection("collaborativeLessonOccurrences")
                .document(occurrence.id)
            
            // Firestore's update fails when the document does not exist, and because the call is
            // awaited, that failure is caught and gives false.
            docRef.update(occurrence.toDocumentMap(timetableId)).await()
            true
        } catch (e: Exception) {
            Log.e("LessonOccurrenceRepo", "Error updating collaborative lesson occurrence", e)
            false
        }
    }

    companion object {
        /**
         * Stays below Firestore's limit of 500 writes per batch.
         */
        private const val BATCH_WRITE_LIMIT = 400
    }
}
