/*
 * Holds a user's timetables from either the local store or a Firestore planner's timetables
 * collection, and hands out whichever set is active. The active set follows `isRemote`: local rows
 * come from the DAO's live query, and remote rows come from a snapshot listener that is then
 * joined with the synced planners. `startListening` moves the listener to the selected planner id
 * and removes it when sync is off. Remote results are also written into Realm after a one-second
 * debounce. Each write method sends its call to Firestore or the DAO according to the current
 * `isRemote` value.
 */
package app.attendance

import android.content.Context
import android.util.Log
import app.livedata.combine.PreferenceLiveData
import app.firestore.IdGenerator
import com.google.firebase.firestore.DocumentChange
import app.planner.data.asStringQuery
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import zalbevik.android.gradehelper.data.firestore.model.FirestoreTimetable
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import dao.StringQuery

class TimetableRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    private val timetableDao: StringQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : BaseRepository(context, externalScope), LessonSyncController {

    /**
     * The DAO's live query as a hot flow; it reads as an empty list until the first database
     * emission.
     */
    private val timetablesState = timetableDao.getAllTimetablesLive().asFlow().stateIn(
        externalScope,
        SharingStarted.Eagerly,
        emptyList()
    )

    /**
     * Pairs a parsed remote timetable with the planner id taken from its document path, so the
     * planner object can be attached later.
     */
    private data class TimetableWithPlannerId(val timetable: Timetable, val plannerId: String)

    /**
     * Null until the first snapshot arrives; each snapshot then replaces the whole list.
     */
    private val selectedTimetableIdState =
        MutableStateFlow<List<TimetableWithPlannerId>?>(null)

    /**
     * The registration for the one planner collection being listened to, plus that planner's id;
     * `removeListener` clears both together.
     */
    private var timetableListener: ListenerRegistration? = null
    private var listenedPlannerId: String? = null

    private var remoteListenerJob: Job? = null

    private var registrationJob: Job? = null

    // Remote timetables with their planner attached; null until both sources are known
    private val selectedTimetableFlow = combine(
        selectedTimetableIdState,
        plannerRepo.syncedPlanners,
        ::combinePlanners
    ).stateIn(
        externalScope,
        SharingStarted.Eagerly,
        null
    )

    /**
     * In remote mode a null remote list (nothing received yet) shows as empty rather than falling
     * back to local rows.
     */
    private val visibleTimetables = combine(
        isRemote,
        timetablesState,
        selectedTimetableFlow,
    ) { isRemote, localTimetables, remoteTimetables ->
        if (isRemote) remoteTimetables.orEmpty() else localTimetables
    }.stateIn(
        externalScope,
        SharingStarted.Eagerly,
        emptyList()
    )

    private val selectedIdPreference =
        PreferenceLiveData(prefs, SELECTED_TIMETABLE_ID_PREF, "")

    init {
        // Mirror remote timetables into the local database
        externalScope.launch {
            // Realm writes run on the repository's database dispatcher; the one-second debounce
            // means a quick run of snapshots produces one write of the latest list.
            withContext(dbDispatcher) {
                getSelectedTimetableFlow()
                    .debounce(1000L)
                    .collect(RealmWriter)
            }
        }
    }

    /**
     * Only an explicit `LOCAL` forces the local rows; null or any other source gives whatever
     * `visibleTimetables` currently shows.
     */
    fun getTimetablesBySource(source: DataSource?): List<Timetable> {
        return if (source == DataSource.LOCAL) {
            timetablesState.value.toList()
        } else {
            visibleTimetables.value.toList()
        }
    }

    fun getTimetablesForPlanner(plannerId: String, source: DataSource? = null): List<Timetable> {
        return getTimetablesBySource(source).filter { it.planner?.id == plannerId }
    }

    fun getTimetable(plannerId: String, timetableId: String, source: DataSource? = null): Timetable? {
        return getTimetablesBySource(source).firstOrNull { lesson ->
            lesson.id == timetableId && lesson.planner?.id == plannerId
        }
    }

    fun getSelectedTimetableFlow(): StateFlow<List<Timetable>?> =
        selectedTimetableFlow

    /**
     * Uses the default source, so in remote mode the id is looked up among the remote timetables.
     */
    fun getSelectedTimetableForPlanner(plannerId: String): Timetable? {
        return getTimetable(plannerId, getSelectedTimetableId())
    }

    /**
     * An empty string means no timetable is selected, and then `getTimetable` matches only a
     * timetable whose id is empty.
     */
    fun getSelectedTimetableId(): String {
        return prefs.getString(SELECTED_TIMETABLE_ID_PREF, "") ?: ""
    }

    fun getSelectedIdPreference(): PreferenceLiveData {
        return selectedIdPreference
    }

    /**
     * Each call builds a new LiveData over the shared state flow, so it emits again whenever the
     * visible list changes.
     */
    fun getTimetableFlow(plannerId: String, timetableId: String): LiveData<Timetable?> {
        return visibleTimetables
            .map { list -> list.firstOrNull { it.id == timetableId && it.planner?.id == plannerId } }
            .asLiveData()
    }

    fun getTimetablesFlowForPlanner(plannerId: String): LiveData<List<Timetable>> {
        return visibleTimetables
            .map { list -> list.filter { it.planner?.id == plannerId } }
            .asLiveData()
    }

    /**
     * `apply` writes asynchronously, but the new value is already visible to
     * `getSelectedTimetableId` and the preference LiveData.
     */
    fun setSelectedTimetableId(timetableId: String) {
        with(prefs.edit()) {
            putString(SELECTED_TIMETABLE_ID_PREF, timetableId)
            apply()
        }
    }

    // Attaches each remote timetable to its planner, dropping those whose planner is unknown
    private fun combinePlanners(
        timetables: List<TimetableWithPlannerId>?,
        planners: List<Planner>?
    ): List<Timetable>? {
        // Null planners mean they aren't loaded yet, so the result stays null and the combined
        // flow keeps reporting "unknown". Example: timetables for planners A and B with only A
        // known gives a one-item list. The timetable objects are changed in place by setting their
        // `planner`.
        val plannersValue = planners ?: return null
        val plannerMap = plannersValue.associateBy { it.id }
        return timetables?.mapNotNull { (timetable, plannerId) ->
            plannerMap[plannerId]?.let { planner ->
                timetable.also { it.planner = planner }
            }
        }
    }

    private fun parseTimetableDocument(document: DocumentSnapshot): TimetableWithPlannerId? {
        // A timetable document sits at syncedPlanners/{plannerId}/timetables/{id}, so the
        // grandparent of the document is the planner document.
        val plannerId = document.reference.parent.parent?.id ?: return null
        return try {
            // A null parse result fails the `!!`, and that case is handled like a parse exception:
            // it is logged and the document is skipped.
            val timetable = FirestoreTimetable.fromDocument(document)!!.toTimetable()
            TimetableWithPlannerId(timetable, plannerId)
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing timetable from document", e)
            null
        }
    }

    private fun handleSnapshot(
        snapshot: QuerySnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // Clearing the listened id lets the `distinctUntilChanged` check in `startListening` pass
        // the same planner id again, so the next emission can register a new listener.
        if (error != null) {
            Log.e(TAG, "Error listening to timetable collection", error)
            listenedPlannerId = null
            return
        }

        if (snapshot != null) {
            val timetables = snapshot.documents.mapNotNull { document ->
                parseTimetableDocument(document)
            }

            // Documents that fail to parse are missing from this list, so the remote view drops
            // them as well.
            selectedTimetableIdState.value = timetables

            // Only changes of type `REMOVED` cause local deletes; added and modified documents
            // reach the local store through the debounced Realm writer.
            scope.launch {
                withContext(Dispatchers.Main) {
                    val timetablesToDelete = snapshot.documentChanges.timetablesFromChanges()
                    deleteLocalTimetables(timetablesToDelete)
                }
            }
        }
    }

    suspend fun insertTimetable(timetable: Timetable): Any? {
        return if (isRemote.value) {
            insertTimetableToFirestore(timetable)
        } else {
            insertLocalTimetable(timetable)
        }
    }

    suspend fun insertTimetables(
        timetable: List<Timetable>,
        setPrimary: Boolean = true,
    ): Any? {
        return if (isRemote.value) {
            insertTimetablesToFirestore(timetable, setPrimary)
        } else {
            insertLocalTimetables(timetable)
        }
    }

    suspend fun updateTimetable(timetable: Timetable): Boolean {
        return if (isRemote.value) {
            updateTimetableInFirestore(timetable)
        } else {
            updateLocalTimetable(timetable)
        }
    }

    suspend fun deleteTimetable(timetable: Timetable): Any? {
        return if (isRemote.value) {
            deleteTimetableInFirestore(timetable)
        } else {
            deleteLocalTimetable(timetable)
        }
    }

    /**
     * Returns the launched job so `startListening` can cancel it before a newer planner id
     * registers.
     */
    private fun listenToPlanner(plannerId: String) = scope.launch {
        // Asking again for the planner already listened to does nothing, which keeps the current
        // listener.
        if (plannerId == listenedPlannerId) return@launch

        removeListener()

        if (plannerId.isBlank()) return@launch

        // A short pause before registering; a `cancelAndJoin` from a newer emission during this
        // pause stops the job before any listener is added.
        delay(100)
        Log.d(TAG, "Starting listener registration for plannerId: $plannerId")
        // Only the first 100 timetable documents of the planner are watched.
        timetableListener = firestore
            .collection(SYNCED_PLANNERS_COLLECTION_PATH)
            .document(plannerId)
            .collection(TIMETABLES_COLLECTION_NAME)
            .limit(100)
            .addSnapshotListener { snapshot, error -> handleSnapshot(snapshot, error) }

        listenedPlannerId = plannerId
    }

    override fun startListening() {
        // A second call while collection is running is ignored, so only one combining coroutine
        // runs.
        if (remoteListenerJob?.isActive == true) return

        Log.d(TAG, "Starting to listen to remote changes")

        remoteListenerJob = scope.launch {
            // The middle two flows only trigger re-evaluation. distinctUntilChanged then stops a
            // repeat of the same planner id from re-listening while its listener is registered.
            combine(
                isRemote,
                userId,
                plannerRepo.combinedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow(),
            ) { isSyncEnabled, _, _, selectedPlannerId ->
                selectedPlannerId.takeIf { isSyncEnabled && it.isNotBlank() }
            }.distinctUntilChanged { old, new -> old == new && listenedPlannerId != null }.collect { plannerId ->
                registrationJob?.cancelAndJoin()
                // Null means sync is off or no planner is selected, so any current listener is
                // removed.
                if (plannerId != null) {
                    registrationJob = listenToPlanner(plannerId)
                } else {
                    removeListener()
                }
            }
        }
    }

    /**
     * Cancels both coroutines before removing the listener, so a pending registration can't add a
     * new one afterwards.
     */
    override fun stopListening() {
        Log.d(TAG, "Stopping to listen to remote changes")
        remoteListenerJob?.cancel()
        remoteListenerJob = null
        registrationJob?.cancel()
        registrationJob = null
        removeListener()
    }

    private fun removeListener() {
        timetableListener?.remove()
        timetableListener = null
        listenedPlannerId = null
    }

    private suspend fun deleteLocalTimetable(timetable: Timetable) =
        timetableDao.deleteTimetable(timetable)

    /** The timetables of the documents a snapshot reports as removed. */
    private fun List<DocumentChange>.timetablesFromChanges(): List<Timetable> =
        filter { it.type == DocumentChange.Type.REMOVED }.mapNotNull { FirestoreTimetable.fromDocument(it.document)?.toTimetable() }

    private suspend fun deleteLocalTimetables(timetables: List<Timetable>) {
        timetableDao.deleteTimetables(timetables.map { it.id })
    }

    /**
     * Returns true once the delete has been issued, without waiting for the server; the catch only
     * sees exceptions thrown while building or issuing the call.
     */
    private fun deleteTimetableInFirestore(timetable: Timetable): Boolean {
        val plannerId = timetable.planner?.id ?: return false
        return try {
            firestore
                .collection(SYNCED_PLANNERS_COLLECTION_PATH)
                .document(plannerId)
                .collection(TIMETABLES_COLLECTION_NAME)
                .document(timetable.id)
                .delete()
            true
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting timetable to Firestore", e)
            false
        }
    }

    /**
     * The document gets a freshly generated id instead of `timetable.id`, and the return value is
     * that new id.
     */
    private fun insertTimetableToFirestore(timetable: Timetable): String? {
        val plannerId = timetable.planner?.id ?: return null
        return try {
            val timetablesCollection = firestore
                .collection(SYNCED_PLANNERS_COLLECTION_PATH)
                .document(plannerId)
                .collection(TIMETABLES_COLLECTION_NAME)

            val id = IdGenerator.generateId()
            val firestoreTimetable = FirestoreTimetable(timetable)
            timetablesCollection.document(id).set(firestoreTimetable.toMap())
            id
        } catch (e: Exception) {
            Log.e(TAG, "Error inserting timetable to Firestore", e)
            null
        }
    }

    // Writes all timetables in one batch; waits for the commit only when setPrimary is false
    private suspend fun insertTimetablesToFirestore(
        timetable: List<Timetable>,
        setPrimary: Boolean
    ): List<String> {
        return try {
            val firestoreBatch = firestore.batch()
            // Unlike the single insert, this keeps each timetable's own id. An item with no
            // planner fails the `!!`; it is logged, left out of the batch and missing from the
            // returned ids.
            val lessonIds = timetable.mapNotNull { timetable ->
                try {
                    val timetablesCollection = firestore
                        .collection(SYNCED_PLANNERS_COLLECTION_PATH)
                        .document(timetable.planner?.id!!)
                        .collection(TIMETABLES_COLLECTION_NAME)

                    val firestoreTimetable = FirestoreTimetable(timetable)
                    firestoreBatch.set(timetablesCollection.document(timetable.id), firestoreTimetable.toMap())
                    timetable.id
                } catch (e: Exception) {
                    Log.e(TAG, "Error inserting timetable to Firestore: $timetable", e)
                    null
                }
            }

            // With `setPrimary` true the commit starts without being awaited, so its failures
            // never reach the outer catch and the ids are returned at once.
            if (setPrimary) {
                firestoreBatch.commit()
            } else {
                firestoreBatch.commit().await()
            }

            lessonIds
        } catch (e: Exception) {
            Log.e(TAG, "Error inserting timetable to Firestore", e)
            emptyList()
        }
    }

    /**
     * `set` with the full map replaces the whole stored document rather than merging fields.
     */
    private fun updateTimetableInFirestore(timetable: Timetable): Boolean {
        val plannerId = timetable.planner?.id ?: return false
        return try {
            firestore
                .collection(SYNCED_PLANNERS_COLLECTION_PATH)
                .document(plannerId)
                .collection(TIMETABLES_COLLECTION_NAME)
                .document(timetable.id)
                .set(FirestoreTimetable(timetable).toMap())
            true
        } catch (e: Exception) {
            Log.e(TAG, "Error updating timetable to Firestore", e)
            false
        }
    }

    private suspend fun insertLocalTimetable(timetable: Timetable) =
        timetableDao.insertTimetable(timetable)

    private suspend fun insertLocalTimetables(timetables: List<Timetable>) =
        timetableDao.insertTimetables(timetables)

    private suspend fun updateLocalTimetable(timetable: Timetable): Boolean {
        // Counts as success only when the DAO reports at least one changed row.
        return timetableDao.updateTimetable(timetable) > 0
    }

    private object RealmWriter : FlowCollector<List<Timetable>?> {

        /**
         * A null list means the remote state isn't known yet, so no write is made; each real
         * emission opens the default Realm, inserts the list and closes it.
         */
        override suspend fun emit(value: List<Timetable>?) {
            if (value == null) return
            val realm = Realm.getDefaultInstance()
            realm.asStringQuery().insertTimetables(value)
            realm.close()
        }
    }

    companion object {
        private const val TAG = "TimetableRepository"
        private const val SYNCED_PLANNERS_COLLECTION_PATH = "syncedPlanners"
        private const val TIMETABLES_COLLECTION_NAME = "timetables"
        private const val SELECTED_TIMETABLE_ID_PREF = "selected_timetable_id"
    }
}
