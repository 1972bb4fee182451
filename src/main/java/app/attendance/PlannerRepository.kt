/*
 * Keeps the user's planners in either a local DAO or the Firestore collection syncedPlanners,
 * chosen by isRemote, and sends each create, save and delete to the active store. Reads go through
 * combinedPlanners, which follows isRemote and gives either the DAO's observed list or the latest
 * snapshot list in plannersState. The public startListening() watches isRemote and userId and
 * attaches a snapshot listener for the signed-in user while remote mode is on. Each snapshot
 * replaces plannersState and upserts its changed planners into the DAO, and a collector started in
 * init copies settled lists into the default Realm.
 */
package app.attendance

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import dao.PlannerDao
import app.livedata.combine.PlannersState
import app.livedata.combine.PreferenceLiveData
import app.planner.data.asByteQuery
import app.firestore.IdGenerator
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Source
import zalbevik.android.gradehelper.data.firestore.model.FirestorePlanner
import zalbevik.android.gradehelper.realm.Planner
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The default scope uses a SupervisorJob, so one failed child coroutine does not cancel the others
 * launched on it.
 */
class PlannerRepository(
    context: Context,
    private val plannerDao: PlannerDao,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
): BaseRepository(context, externalScope), LessonSyncController {

    private val plannersCollection = firestore.collection("syncedPlanners")

    /**
     * Observes the same preference key that getSelectedPlannerId and setSelectedPlannerId read and
     * write, with an empty string when unset.
     */
    val selectedPlannerIdPref = PreferenceLiveData(prefs, "pref_selected_planner_id", "")

    /**
     * Shared lazily, so the DAO query starts with the first collector; combinedPlanners is shared
     * eagerly and becomes that collector as soon as it is built.
     */
    val localPlanners =
        plannerDao.observeAll().asFlow().stateIn(externalScope, SharingStarted.Lazily, emptyList())

    /**
     * A null list means no snapshot has arrived yet; combinedPlanners reads it as empty and the
     * init collector skips it.
     */
    private val plannersState = MutableStateFlow(PlannersState(null))
    /**
     * Starts from the null list in plannersState and keeps its upstream alive for 5000 ms after
     * the last subscriber leaves.
     */
    val syncedPlanners =
        plannersState.map { it.planners }.stateIn(externalScope, SharingStarted.WhileSubscribed(5000), plannersState.value.planners)


    suspend fun getPlannerById(plannerId: String, dataSource: DataSource? = null): Planner? {
        val planners = loadPlanners(dataSource)
        return planners.firstOrNull { it.id == plannerId }
    }

    suspend fun getPlannerByIdOrFirst(plannerId: String, dataSource: DataSource? = null): Planner? {
        val planners = loadPlanners(dataSource)
        // Null when there are no planners at all, as while cloud sync is on before a planner is
        // uploaded; the callers check for it.
        return planners.firstOrNull { it.id == plannerId } ?: planners.firstOrNull()
    }

    /**
     * When the stored id matches no planner, the first planner is returned instead.
     */
    suspend fun getSelectedPlanner(): Planner? {
        return getPlannerByIdOrFirst(getSelectedPlannerId())
    }

    fun getSelectedPlannerId(): String {
        return prefs.getString("pref_selected_planner_id", "") ?: ""
    }

    fun getSelectedSyncedPlannerId(): String {
        return prefs.getString("pref_selected_synced_planner_id", "") ?: ""
    }

    /**
     * In remote mode this returns the new document id, or null if starting the write throws; in
     * local mode it returns whatever the DAO insert returns.
     */
    suspend fun createPlanner(planner: Planner): Any? {
        return if (isRemote.value) insertRemotePlanner(planner) else insertLocalPlanner(planner)
    }

    /**
     * sync only matters in remote mode; it decides whether each batch commit is awaited.
     */
    suspend fun savePlanners(planners: List<Planner>, sync: Boolean = true): Any {
        return if (isRemote.value) pushPlannersToRemote(planners, sync) else saveLocalPlanners(planners)
    }

    /**
     * The document id comes from IdGenerator, not from the planner, and the signed-in user is
     * written as owner. set() is not awaited, so the id is returned once the write is started; the
     * catch covers a null uid, where !! throws, and errors raised while starting the write.
     */
    private fun insertRemotePlanner(planner: Planner): String? {
        try {
            val currentUserId = Firebase.auth.uid!!
            val roles = mapOf(currentUserId to mapOf("role" to "owner"))
            val remotePlanner = FirestorePlanner(planner, roles)
            val documentId = IdGenerator.generateId()
            plannersCollection.document(documentId).set(remotePlanner.toMap())
            return documentId
        } catch (e: Exception) {
            Log.e("PlannerRepository", "Error inserting planner to Firestore", e)
        }

        return null
    }

    /**
     * Unlike insertRemotePlanner, each document id is taken from the converted FirestorePlanner.
     * The ids of every chunk are returned whether or not their commits succeed. Example: 950
     * planners give chunks of 400, 400 and 150, so three batches and 950 ids.
     */
    private suspend fun pushPlannersToRemote(planners: List<Planner>, sync: Boolean): List<String> {
        // With no signed-in user, !! throws and the method returns no ids without writing
        // anything.
        val currentUserId = try {
            Firebase.auth.uid!!
        } catch (e: NullPointerException) {
            Log.e("PlannerRepository", "Error inserting planners to Firestore", e)
            return emptyList()
        }

        val plannersWithIds = planners.map { planner ->
            val roles = mapOf(currentUserId to mapOf("role" to "owner"))
            val remotePlanner = FirestorePlanner(planner, roles)
            plannersCollection.document(remotePlanner.id) to remotePlanner.toMap()
        }

        val allIds = mutableListOf<String>()

        // Firestore batches are written in chunks of 400 documents
        plannersWithIds.chunked(400).forEach { chunk ->
            val batch = firestore.batch()
            chunk.forEach { (documentRef, remotePlanner) ->
                batch.set(documentRef, remotePlanner)
            }

            val commitTask = batch.commit()

            // With sync false, each chunk is awaited before the next one is built; a failed commit
            // is only logged and the loop continues.
            if (!sync) {
                try {
                    commitTask.await()
                } catch (e: Exception) {
                    Log.e("PlannerRepository", "Error inserting planners to Firestore", e)
                }
            }

            allIds.addAll(chunk.map { it.first.id })
        }

        return allIds
    }


    /**
     * Returns true in remote mode once the write is started, and in local mode when the DAO
     * reports at least one updated row.
     */
    suspend fun savePlanner(planner: Planner): Boolean {
        return if (isRemote.value) updateRemotePlanner(planner) else updateLocalPlanner(planner)
    }

    suspend fun deletePlanner(planner: Planner): Any {
        return if (isRemote.value) deleteRemotePlanner(planner) else deleteLocalPlanner(planner)
    }

    private suspend fun insertLocalPlanner(planner: Planner): Any? {
        return plannerDao.insertPlanner(planner)
    }

    private suspend fun upsertLocalPlanners(planners: List<Planner>) {
        plannerDao.upsertAll(planners)
    }

    private suspend fun saveLocalPlanners(planners: List<Planner>): Any {
        return plannerDao.insertPlanners(planners)
    }

    private suspend fun updateLocalPlanner(planner: Planner): Boolean {
        return plannerDao.updatePlanner(planner) > 0
    }

    private suspend fun deleteLocalPlanner(planner: Planner): Any {
        return plannerDao.deletePlanner(planner)
    }

    /**
     * Builds the FirestorePlanner without a roles map, unlike the two insert paths; set() without
     * merge options replaces the whole document with this map.
     */
    private fun updateRemotePlanner(planner: Planner): Boolean {
        return try {
            val docRef = plannersCollection.document(planner.id)
            val remotePlanner = FirestorePlanner(planner)
            docRef.set(remotePlanner.toMap())
            true
        } catch (e: Exception) {
            Log.e("PlannerRepository", "Error updating planner in Firestore", e)
            false
        }
    }

    /**
     * Returns true as soon as the delete is started, because the task is not awaited.
     */
    private fun deleteRemotePlanner(planner: Planner): Boolean {
        return try {
            plannersCollection.document(planner.id).delete()
            true
        } catch (e: Exception) {
            Log.e("PlannerRepository", "Error deleting planner from Firestore", e)
            false
        }
    }

    /** Whether planners wait in a Realm Sync store to be migrated; this version keeps none there. */
    fun needsMigration(): Boolean = false

    /**
     * asLiveData collects combinedPlanners only while the LiveData has active observers.
     */
    fun getPlannersLiveData(): LiveData<List<Planner>?> {
        return combinedPlanners.map { it.planners }
            .asLiveData()
    }

    /**
     * The !! holds because combinedPlanners always holds a list: its initial state is empty, and
     * the combine turns a null remote list into an empty one. Emits null when no planner has the
     * id.
     */
    fun getPlannerLiveData(plannerId: String): LiveData<Planner?> {
        return combinedPlanners.map { state ->
            state.planners!!
                .firstOrNull { it.id == plannerId }
        }.asLiveData()
    }

    fun getSyncedPlannerLiveData(plannerId: String): LiveData<Planner> {
        return combinedPlanners.mapNotNull { state ->
            val planners = state.planners!!
            // Falls back to the first planner when the id is missing; nothing while the list is
            // still empty.
            planners.firstOrNull { it.id == plannerId } ?: planners.firstOrNull()
        }.asLiveData()
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    fun setSelectedPlannerId(plannerId: String) {
        with (prefs.edit()) {
            putString("pref_selected_planner_id", plannerId)
            apply()
        }
    }

    fun setSelectedSyncedPlannerId(plannerId: String) {
        with (prefs.edit()) {
            putString("pref_selected_synced_planner_id", plannerId)
            apply()
        }
    }


    /**
     * Together these describe the single active snapshot listener; currentPlannerId holds the uid
     * that listener was built for.
     */
    private var registration: ListenerRegistration? = null
    private var currentPlannerId: String? = null

    private fun startListening(uid: String) {
        // The same uid is already registered, so the existing listener is kept instead of being
        // rebuilt.
        if (uid == currentPlannerId) return

        removeListener()

        Log.d("PlannerRepository", "Starting listener registration.")
        // Matches documents whose roles map gives this uid one of the allowed roles, at most 100
        // of them.
        registration = plannersCollection.whereIn(
            FieldPath.of("roles", uid, "role"),
            BaseRepository.allowedRoles()
        ).limit(100)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    Log.e("PlannerRepository", "Error listening to planners collection", error)
                    // Clearing the id lets the next call for the same uid register again instead
                    // of returning early.
                    currentPlannerId = null
                    return@addSnapshotListener
                }

                snapshot?.let {
                    val planners = mutableListOf<Planner>()
                    for (document in it.documents) {
                        val planner = parsePlanner(document)
                        if (planner != null) {
                            planners.add(planner)
                        }
                    }
                    // The full document list replaces the state, so documents that leave the query
                    // also leave syncedPlanners and combinedPlanners.
                    plannersState.value = PlannersState(planners)

                    // Only added and modified documents are upserted into the DAO, so a document
                    // removed from the query stays in the local store.
                    scope.launch {
                        withContext(Dispatchers.Main) {
                            val changedPlanners = parseDocumentChanges(it.documentChanges)
                            upsertLocalPlanners(changedPlanners)
                        }
                    }
                }
            }

        // Set after registering, so a failure while building the query leaves the previous id
        // cleared by removeListener.
        currentPlannerId = uid
    }

    /**
     * Does nothing to Firestore when no listener is registered, and resets currentPlannerId so
     * that startListening registers again.
     */
    private fun removeListener() {
        registration?.remove()
        registration = null
        currentPlannerId = null
    }

    /**
     * The planners of a snapshot's added and modified documents; removed documents are left out.
     */
    private fun parseDocumentChanges(changes: List<DocumentChange>): List<Planner> =
        changes.filter { it.type != DocumentChange.Type.REMOVED }.mapNotNull { parsePlanner(it.document) }

    /**
     * Returns null both when fromSnapshot gives null and when parsing throws, so one bad document
     * is skipped instead of failing the whole snapshot.
     */
    private fun parsePlanner(document: DocumentSnapshot): Planner? {
        return try {
            val firestorePlanner = FirestorePlanner.fromSnapshot(document)
            firestorePlanner?.toPlanner()
        } catch (e: Exception) {
            Log.e("PlannerRepository", "Error parsing planner from document", e)
            null
        }
    }

    /**
     * LOCAL returns a copy of the current StateFlow value without waiting for fresh data. REMOTE
     * reads the whole collection from Firestore's local cache only, with no role filter and no
     * 100-document limit, unlike the listener.
     */
    suspend fun loadPlanners(dataSource: DataSource?): List<Planner> {
        when (dataSource) {
            DataSource.LOCAL -> {
                return localPlanners.value.toList()
            }
            DataSource.REMOTE -> {
                val querySnapshot = plannersCollection.get(Source.CACHE).await()

                val planners = mutableListOf<Planner>()
                for (document in querySnapshot.documents) {
                    val planner = parsePlanner(document)
                    if (planner != null) {
                        planners.add(planner)
                    }
                }

                return planners
            }
            else -> {
                // null follows the current mode through combinedPlanners, and the !! holds because
                // its list is never null.
                return combinedPlanners.value.planners!!.toList()
            }
        }
    }

    /**
     * The job of the collector started by the public startListening(); stopListening cancels it.
     */
    private var listenerJob: Job? = null

    /**
     * Shared eagerly, so its value stays current for loadPlanners and the getters even with no
     * collector. Example: with isRemote true and no snapshot yet, the state is an empty list;
     * switching isRemote to false yields the DAO's list.
     */
    val combinedPlanners =
        combine(
            isRemote,
            localPlanners,
            plannersState
        ) { remote, local, remotePlanners ->
            PlannersState(if (remote) remotePlanners.planners ?: emptyList() else local)
        }.flowOn(Dispatchers.Default)
            .stateIn(externalScope, SharingStarted.Eagerly, PlannersState(emptyList()))

    init {
        // Mirror the remote planners into the local Realm database
        externalScope.launch {
            // The collector runs on dbDispatcher because a Realm instance must be opened, used
            // and closed on the same thread; debounce waits for 1000 ms without a new snapshot, so
            // a burst of listener updates causes one write of the latest list.
            withContext(dbDispatcher) {
                // A null state is skipped, so nothing is written to Realm before the first
                // snapshot arrives.
                plannersState.debounce(1000L).collect { state ->
                    val planners = state.planners ?: return@collect
                    val realm = Realm.getDefaultInstance()
                    realm.asByteQuery().upsertAll(planners)
                    realm.close()
                }
            }
        }
    }


    /**
     * This may also run when no listener exists; the cancel and removeListener calls then have
     * nothing to act on.
     */
    override fun stopListening() {
        Log.d("PlannerRepository", "Stopping to listen to remote changes")
        // The job is cancelled first so its collector cannot start a new listener after
        // removeListener.
        listenerJob?.cancel()
        listenerJob = null
        removeListener()
    }

    override fun startListening() {
        // A second call while the collector runs does nothing; after stopListening the job is
        // null, so a new collector starts.
        if (listenerJob?.isActive == true) return

        Log.d("PlannerRepository", "Starting to listen to remote changes")
        // Launched on scope, and cancelling listenerJob ends the collection together with any
        // further listener changes.
        listenerJob = scope.launch {
            // A listener runs only while remote mode is on; it follows the planners whose roles
            // name the signed-in user. distinctUntilChanged drops repeated ids so the registration
            // is not rebuilt without need.
            combine(
                isRemote,
                userId
            ) { remote, uid ->
                if (remote) uid else null
            }
            .distinctUntilChanged()
            .collect { plannerId ->
                if (plannerId != null) {
                    startListening(plannerId)
                } else {
                    // Remote mode is off or there is no user, so the listener is dropped while
                    // plannersState keeps its last list.
                    removeListener()
                }
            }
        }
    }


    companion object
}
