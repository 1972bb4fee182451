/*
 * Keeps attendance records either in a local store reached through attendanceDao or in a Firestore
 * subcollection under each synced planner, choosing between them with the inherited isRemote flag.
 * Local rows arrive through observeAll. Remote rows come from a snapshot listener that
 * startListening attaches to the selected planner; they are joined with plannerRepo.syncedPlanners
 * and copied into Realm after a one-second debounce. Reads use the merged attendances flow, and
 * insert, update and delete are routed by the same flag. The listener registration, the two jobs
 * and currentPlannerId are shared mutable state, cleared together by stopListening and
 * removeListener.
 */
package app.attendance

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import dao.BooleanQuery
import app.planner.data.Attendance
import app.planner.data.asBooleanQuery
import app.firestore.IdGenerator
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import zalbevik.android.gradehelper.data.firestore.model.FirestoreAttendance
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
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

class AttendanceRepository(
    context: Context,
    plannerRepo: PlannerRepository,
    private val attendanceDao: BooleanQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : BaseRepository(context, externalScope), LessonSyncController {
    private val plannerRepo: PlannerRepository = plannerRepo
    private var listenJob: Job? = null
    private var plannerJob: Job? = null
    private var currentPlannerId: String? = null
    private var listenerRegistration: ListenerRegistration? = null
    /**
     * Started eagerly so value already holds the latest local list for the synchronous getters,
     * beginning as an empty list.
     */
    private val localAttendances: StateFlow<List<Attendance>> = attendanceDao.observeAll().asFlow()
        .stateIn(externalScope, SharingStarted.Eagerly, emptyList())
    /**
     * Null means no snapshot has arrived yet, which differs from an empty list of documents.
     */
    private val remoteAttendancesWithPlannerId: MutableStateFlow<List<AttendanceWithPlannerId>?> =
        MutableStateFlow(null)

    // Remote attendances joined with their planners; entries whose planner is unknown are dropped
    private val remoteAttendances: StateFlow<List<Attendance>?> = combine(
        remoteAttendancesWithPlannerId,
        plannerRepo.syncedPlanners
    ) { remote, planners ->
        if (planners != null) {
            // For example, remote items with plannerIds "a" and "x" against planners ["a"] yield
            // only the first item, with planner "a" set on it.
            val plannersById = planners.associateBy { it.id }
            if (remote != null) {
                remote.mapNotNull { item ->
                    val planner = plannersById[item.plannerId]
                    // Assigns the planner onto the parsed Attendance object itself instead of
                    // building a new one.
                    if (planner == null) null else item.attendance.also { it.planner = planner }
                }
            } else {
                null
            }
        } else {
            null
        }
    }.stateIn(externalScope, SharingStarted.Lazily, null)

    /**
     * While remote mode is on but no remote list exists yet, this yields an empty list rather than
     * falling back to local rows.
     */
    private val attendances: StateFlow<List<Attendance>> = combine(
        isRemote,
        localAttendances,
        remoteAttendances
    ) { enabled, local, remote ->
        if (enabled) remote ?: emptyList() else local
    }.stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    init {
        // Mirrors the remote attendances into the local Realm
        externalScope.launch {
            withContext(dbDispatcher) {
                // Only the last list of each one-second quiet period is written, and a null list
                // is skipped, so nothing is mirrored before both a snapshot and the planner list
                // exist.
                remoteAttendances.debounce(1000L).collect { list ->
                    if (list == null) return@collect
                    val realm = Realm.getDefaultInstance()
                    realm.asBooleanQuery().insertAll(list)
                    realm.close()
                }
            }
        }
    }

    /**
     * Clearing currentPlannerId through removeListener makes the next startListening register a
     * listener again, even for the same planner.
     */
    override fun stopListening() {
        Log.d("AttendanceRepository", "Stopping to listen to remote changes")
        listenJob?.cancel()
        listenJob = null
        plannerJob?.cancel()
        plannerJob = null
        removeListener()
    }

    override fun startListening() {
        // Prevents a second collector while one is still running.
        if (listenJob?.isActive == true) return
        Log.d("AttendanceRepository", "Starting to listen to remote changes")
        listenJob = scope.launch {
            // userId and syncedPlanners serve only as triggers; the result is the selected planner
            // id, or null when remote mode is off or the id is blank. The comparator drops a
            // repeated id only while currentPlannerId is set, so after a listener error the same
            // id passes through and re-registers.
            combine(
                isRemote,
                userId,
                plannerRepo.syncedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow()
            ) { enabled, _, _, plannerId ->
                if (enabled && !plannerId.isBlank()) plannerId else null
            }.distinctUntilChanged { old, new -> old == new && currentPlannerId != null }.collect { plannerId ->
                plannerJob?.cancelAndJoin()
                // cancelAndJoin above waits for the previous registration coroutine to end before
                // a new one starts, so two coroutines never assign listenerRegistration at once.
                if (plannerId != null) {
                    plannerJob = listenForPlanner(plannerId)
                } else {
                    removeListener()
                }
            }
        }
    }

    private fun removeListener() {
        listenerRegistration?.remove()
        listenerRegistration = null
        currentPlannerId = null
    }

    private fun listenForPlanner(plannerId: String): Job = scope.launch {
        // Already listening to this planner, so the existing registration is kept.
        if (plannerId == currentPlannerId) return@launch
        removeListener()
        if (plannerId.isBlank()) return@launch
        // A cancellation during this wait ends the coroutine before any listener is attached.
        delay(100L)
        Log.d("AttendanceRepository", "Starting listener registration for plannerId: $plannerId")
        // Each snapshot carries up to 1000 documents, and the whole list is replaced on every
        // event.
        listenerRegistration = firestore
            .collection("syncedPlanners")
            .document(plannerId)
            .collection("attendance")
            .limit(1000L)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    Log.e("AttendanceRepository", "Error listening to attendance collection", error)
                    // Clearing this lets startListening's comparator pass the same planner id
                    // again on its next emission.
                    currentPlannerId = null
                    return@addSnapshotListener
                }
                if (snapshot != null) {
                    // Documents that fail to parse are dropped instead of failing the whole
                    // snapshot.
                    remoteAttendancesWithPlannerId.value = snapshot.documents.mapNotNull { parseAttendance(it) }
                    scope.launch {
                        withContext(Dispatchers.Main) {
                            // The Realm mirror only inserts, so documents reported as removed must
                            // be deleted from the local store explicitly.
                            deleteLocalByIds(removedDocumentIds(snapshot.documentChanges))
                        }
                    }
                }
            }
        // Recorded only after addSnapshotListener has returned its registration.
        currentPlannerId = plannerId
    }

    /**
     * REMOTE gives an empty list while remote mode is off; toList returns a copy of the current
     * list.
     */
    fun getAttendances(source: BaseRepository.DataSource?): List<Attendance> =
        when (source) {
            BaseRepository.DataSource.LOCAL -> localAttendances.value
            BaseRepository.DataSource.REMOTE -> if (isRemote.value) attendances.value else emptyList()
            else -> attendances.value
        }.toList()

    fun findAttendance(plannerId: String, attendanceId: String): Attendance? =
        attendances.value.firstOrNull {
            it.planner?.id == plannerId && it.id == attendanceId
        }

    /**
     * Emits a filtered list each time the merged attendances change.
     */
    fun observeAttendancesByPlanner(plannerId: String): LiveData<List<Attendance>> =
        attendances.map {
            it.filter { attendance ->
                attendance.planner?.id == plannerId
            }
        }.asLiveData()

    suspend fun delete(attendance: Attendance): Boolean =
        if (isRemote.value) deleteAttendanceRemote(attendance) else deleteLocal(attendance)

    suspend fun insertAll(attendanceList: List<Attendance>, skipAwait: Boolean = true): List<String> =
        if (isRemote.value) insertAllRemote(attendanceList, skipAwait) else insertAllLocal(attendanceList)

    suspend fun insert(attendance: Attendance): String? =
        if (isRemote.value) saveAttendanceRemote(attendance) else insertLocal(attendance)

    suspend fun update(attendance: Attendance): Boolean =
        if (isRemote.value) updateAttendanceRemote(attendance) else updateLocal(attendance)

    private suspend fun deleteLocalByIds(ids: List<String>) = attendanceDao.deleteAll(ids)

    private suspend fun deleteLocal(attendance: Attendance) = attendanceDao.delete(attendance)

    private suspend fun insertAllLocal(attendanceList: List<Attendance>) = attendanceDao.insertAll(attendanceList)

    private suspend fun insertLocal(attendance: Attendance) = attendanceDao.insert(attendance)

    /**
     * A positive affected-row count counts as success.
     */
    private suspend fun updateLocal(attendance: Attendance): Boolean = attendanceDao.update(attendance) > 0

    private suspend fun insertAllRemote(attendanceList: List<Attendance>, skipAwait: Boolean): List<String> {
        // Attendances without a planner id produce no write, so the returned ids can be fewer than
        // the input.
        val writes = attendanceList.mapNotNull { attendance ->
            val firestoreAttendance = FirestoreAttendance(attendance)
            val plannerId = firestoreAttendance.planner?.id
            if (plannerId != null) {
                val document = firestore
                    .collection("syncedPlanners")
                    .document(plannerId)
                    .collection("attendance")
                    .document(attendance.id)
                document to firestoreAttendance.toMap()
            } else {
                null
            }
        }
        val ids = ArrayList<String>()
        // Firestore batches are committed in chunks of 400 writes
        for (chunk in writes.chunked(400)) {
            val batch = firestore.batch()
            for ((document, data) in chunk) {
                batch.set(document, data)
            }
            val task = batch.commit()
            // When skipAwait is true, the commit is not awaited and its failures go unseen. Even
            // when it is awaited, a failed commit is only logged, and its ids are still returned
            // below.
            if (!skipAwait) {
                try {
                    task.await()
                } catch (e: Exception) {
                    Log.e("AttendanceRepository", "Error inserting attendance to Firestore", e)
                }
            }
            ids.addAll(chunk.map { it.first.id })
        }
        return ids
    }

    private fun deleteAttendanceRemote(attendance: Attendance): Boolean {
        val plannerId = attendance.planner?.id ?: return false

        return try {
            // The returned Task is not awaited, so true means only that the delete was issued; the
            // catch sees only exceptions thrown while building or issuing the request.
            firestore
                .collection("syncedPlanners")
                .document(plannerId)
                .collection("attendance")
                .document(attendance.id)
                .delete()
            true
        } catch (e: Exception) {
            Log.e("AttendanceRepository", "Error deleting attendance from Firestore", e)
            false
        }
    }

    private fun saveAttendanceRemote(attendance: Attendance): String? {
        val plannerId = attendance.planner?.id ?: return null

        return try {
            val collectionRef = firestore
                .collection("syncedPlanners")
                .document(plannerId)
                .collection("attendance")

            // A fresh id is generated here, and attendance.id is not used for the new document.
            val docId = IdGenerator.generateId()

            // The set Task is not awaited, so the id is returned before the write is confirmed.
            collectionRef
                .document(docId)
                .set(FirestoreAttendance(attendance).toMap())

            docId
        } catch (e: Exception) {
            Log.e("AttendanceRepository", "Error inserting attendance to Firestore", e)
            null
        }
    }

    private fun updateAttendanceRemote(attendance: Attendance): Boolean {
        val plannerId = attendance.planner?.id ?: return false

        return try {
            // set replaces the whole document, creating it if absent; the Task is not awaited.
            firestore
                .collection("syncedPlanners")
                .document(plannerId)
                .collection("attendance")
                .document(attendance.id)
                .set(FirestoreAttendance(attendance).toMap())
            true
        } catch (e: Exception) {
            Log.e("AttendanceRepository", "Error updating attendance in Firestore", e)
            false
        }
    }

    /** The ids of the documents a snapshot reports as removed. */
    private fun removedDocumentIds(changes: List<DocumentChange>): List<String> =
        changes.filter { it.type == DocumentChange.Type.REMOVED }.map { it.document.id }

    private fun parseAttendance(document: DocumentSnapshot): AttendanceWithPlannerId? {
        // For a document at syncedPlanners/{planner}/attendance/{doc}, the grandparent reference
        // is the planner document, whose id is taken here.
        val plannerId = document.reference.parent.parent?.id ?: return null

        return try {
            // A null model fails the non-null assertion, and the catch below turns that into a
            // null result like any other parse failure.
            val firestoreModel = FirestoreAttendance.fromSnapshot(document)!!
            val attendance = firestoreModel.toAttendance()

            AttendanceWithPlannerId(attendance, plannerId)
        } catch (e: Exception) {
            Log.e("AttendanceRepository", "Error parsing attendance from document", e)
            null
        }
    }

    /**
     * Holds a parsed attendance with its planner id until the remoteAttendances join attaches the
     * planner object.
     */
    private data class AttendanceWithPlannerId(
        val attendance: Attendance,
        val plannerId: String
    )

    companion object
}
