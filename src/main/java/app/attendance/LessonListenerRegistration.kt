/*
 * Switches the repository's Firestore listeners over to one planner. It does nothing if that
 * planner is already the active timetable. Otherwise it drops the existing listeners, stops there
 * for a blank id, waits briefly, and then attaches listeners to the planner's lessons and
 * lessonOccurrences subcollections, each capped at 1000 documents. Every snapshot is parsed into
 * the repository's remote state, and then a repository handler is launched on the repository's
 * external scope. This code never sets activeTimetableId itself; it only clears it when a listener
 * reports an error.
 */
package app.attendance

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registers Firestore listeners on a planner's lessons and lesson occurrences.
 */

internal class LessonListenerRegistration(
    private val repository: LessonRepository,
    private val plannerId: String,
) {
    internal suspend fun runCoroutine() {
        // The skip depends on activeTimetableId, which is cleared on listener errors so that a
        // retry with the same id can register again.
        if (plannerId == repository.activeTimetableId) return

        // Unregister any old listeners
        repository.resetListeners()

        // The reset above has already run, so a blank id leaves the repository with no listeners
        // at all.
        if (plannerId.isBlank()) return

        // If the coroutine is cancelled during this delay, the old listeners are already gone and
        // no new ones are attached.
        delay(100)

        Log.d("LessonRepository", "Starting listener registration for plannerId: $plannerId")

        // Register lesson listener
        repository.lessonsListener = Firebase.firestore.collection("syncedPlanners")
            .document(plannerId)
            .collection("lessons")
            .limit(1000)
            .addSnapshotListener { snapshot: QuerySnapshot?, error: FirebaseFirestoreException? ->
                if (error != null) {
                    Log.e("LessonRepository", "Error listening to lesson collection", error)
                    // Clearing the id lets the next call for this planner pass the early return
                    // and register again.
                    repository.activeTimetableId = null
                    return@addSnapshotListener
                }
                if (snapshot == null) return@addSnapshotListener
                // The parsed list replaces the previous state entirely. Documents for which the
                // parser returns null are dropped.
                repository.remoteLessonsState.value =
                    snapshot.documents.mapNotNull { repository.parseLessonFromDocument(it) }
                // The handler runs in a separate coroutine, so the snapshot callback returns
                // without waiting for it to finish.
                repository.externalScope.launch {
                    repository.onLessonsSnapshot(snapshot)
                }
            }

        // Register lesson occurrence listener
        repository.occurrencesListener = Firebase.firestore.collection("syncedPlanners")
            .document(plannerId)
            .collection("lessonOccurrences")
            .limit(1000)
            .addSnapshotListener { snapshot: QuerySnapshot?, error: FirebaseFirestoreException? ->
                if (error != null) {
                    Log.e("LessonRepository", "Error listening to lesson occurrence collection", error)
                    repository.activeTimetableId = null
                    return@addSnapshotListener
                }
                if (snapshot == null) return@addSnapshotListener
                repository.remoteOccurrencesState.value =
                    snapshot.documents.mapNotNull { repository.parseOccurrenceFromDocument(it) }
                repository.externalScope.launch {
                    // Unlike the lessons handler, the occurrences handler is forced onto the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        repository.onLessonOccurrencesSnapshot(snapshot)
                    }
                }
            }

    }

}
