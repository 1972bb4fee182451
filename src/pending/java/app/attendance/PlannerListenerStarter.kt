/*
 * Keeps at most one Firestore snapshot listener on a planner's events collection. It replaces any
 * earlier listener and copies each snapshot into the repository's selected-planner state and local
 * storage.
 */
package app.attendance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlannerListenerStarter(
    private val plannerId: String,
    private val repository: ExamRepository
) {
    suspend fun start() {
        // If this id is already being listened to, nothing happens, so no second listener is
        // added.
        if (plannerId == repository.getListenedPlannerId()) {
            return
        }
        // Clearing runs before the blank check, so a blank id leaves no listener at all.
        repository.clearListenerAccess()
        if (plannerId.isBlank() != true) {
            kotlinx.coroutines.delay(100)
            android.util.Log.d("EventRepository", "Starting listener registration for plannerId: $plannerId")
            val listener = repository.firestore
                .collection("syncedPlanners")
                .document(plannerId)
                .collection("events")
                .limit(5000L)
                .addSnapshotListener { snapshot, error -> handleSnapshot(repository, snapshot, error) }
            // The listener is stored before its id is recorded, and the check above compares
            // against that recorded id.
            repository.setListener(listener)
            repository.setListenedPlannerId(plannerId)
        }
    }

    companion object {
        private fun handleSnapshot(repository: ExamRepository, snapshot: com.google.firebase.firestore.QuerySnapshot?, error: com.google.firebase.firestore.FirebaseFirestoreException?) {
            // On error the state is left unchanged.
            if (error != null) {
                android.util.Log.e("EventRepository", "Error listening to event collection", error)
                return
            }
            snapshot?.let {
                val section = repository.getSelectedPlannerFlow()
                // Replaces the whole list with every current document that maps to a non-null
                // value.
                section.value = it.documents.mapNotNull { doc ->
                    repository.mapToEventWithPlannerId(doc)
                }
                // Persist the changed documents on the main dispatcher
                repository.scope.launch {
                    withContext(Dispatchers.Main) {
                        // Only the snapshot's document changes are upserted, not all of its
                        // documents.
                        repository.upsertAllAccess(repository.toEvents(it.documentChanges))
                    }
                }
            }
        }
    }
}
