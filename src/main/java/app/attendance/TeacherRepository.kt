/*
 * Keeps a list of teachers either from a local database query or from the "teachers" subcollection
 * in Firestore of the selected synced planner, and exposes whichever side is active through the
 * teachers flow. startListening watches the remote flag, the user, the planner list and the
 * selected planner id, and it keeps at most one snapshot listener for that planner. Each snapshot
 * replaces the remote entries and applies its document changes to the local store. Remote entries
 * get their planner objects once the planner list is known, and an init collector mirrors the
 * result into Realm. Writes choose the remote or the local path by isRemote at the moment of the
 * call.
 */
package app.attendance

import android.content.Context
import android.util.Log
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import zalbevik.android.gradehelper.data.firestore.model.FirestoreTeacher
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher
import dao.ListQuery
import app.planner.data.asListQuery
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
import app.firestore.IdGenerator

/**
 * Repository for fetching and syncing teachers to-from local database.
 */
class TeacherRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    private val teacherDao: ListQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : BaseRepository(context, externalScope), LessonSyncController {

    companion object {
        /**
         * Upper bound on writes per Firestore batch, so pushTeachersRemote splits its queue into
         * chunks of this size.
         */
        private const val FIRESTORE_MAX_BATCH_ACTIONS = 400
    }

    /**
     * Job running the combined watch started by startListening.
     */
    private var listenJob: Job? = null
    /**
     * Job doing the current listener registration; it is cancelled and joined before a new one
     * starts.
     */
    private var registerJob: Job? = null
    /**
     * Set only after a listener is added, and cleared on stop or on a listener error, so it tells
     * whether a registration is live.
     */
    private var currentPlannerId: String? = null
    private var firestoreListener: ListenerRegistration? = null

    /**
     * Collected eagerly so that value always holds the latest DAO list, even with no subscriber;
     * it starts empty.
     */
    private val localTeachers = teacherDao.getAllTeachersLive().asFlow()
        .stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    /**
     * Null means no snapshot has arrived yet, which differs from an empty collection.
     */
    private val remoteTeacherEntries = MutableStateFlow<List<TeacherWithIds>?>(null)

    // Remote teachers with their planner attached; null until both sources are known
    val remoteTeachers: StateFlow<List<Teacher>?> = combine(
        remoteTeacherEntries,
        plannerRepo.syncedPlanners
    ) { entries, planners ->
        planners?.associateBy { it.id }?.let { plannersById ->
            entries?.mapNotNull { entry -> plannersById[entry.plannerId]?.let { entry.bindPlanner(it) } }
        }
    }.stateIn(externalScope, SharingStarted.Lazily, null)

    /**
     * When remote is enabled, a remote list that is still null reads as empty; otherwise the local
     * list is used unchanged.
     */
    val teachers: StateFlow<List<Teacher>> = combine(isRemote, localTeachers, remoteTeachers) { enabled, local, remote ->
        if (enabled) remote ?: emptyList() else local
    }.stateIn(externalScope, SharingStarted.Lazily, emptyList())

    init {
        // Mirrors remote teachers into the local database
        externalScope.launch {
            withContext(dbDispatcher) {
                // The debounce writes only the last list of any burst that falls within one
                // second, and a null list is skipped.
                remoteTeachers.debounce(1000L).collect { list ->
                    if (list == null) return@collect
                    // A fresh Realm instance is opened and closed for each write on dbDispatcher.
                    val realm = Realm.getDefaultInstance()
                    realm.asListQuery().insertTeachers(list)
                    realm.close()
                }
            }
        }
    }

    /**
     * Clearing currentPlannerId through stopListeningAll lets a later startListening register the
     * same planner again.
     */
    override fun stopListening() {
        Log.d("TeacherRepository", "Stopping to listen to remote changes")
        listenJob?.cancel()
        registerJob?.cancel()
        registerJob = null
        listenJob = null
        stopListeningAll()
    }

    override fun startListening() {
        // An active watch is reused, so repeated calls don't stack collectors.
        if (listenJob?.isActive == true) return
        Log.d("TeacherRepository", "Starting to listen to remote changes")

        listenJob = scope.launch {
            // Emits the planner id only when remote is enabled and the id is not blank, and null
            // otherwise; changes to the user or the planners re-trigger it. A repeated id is
            // dropped only while a listener is live, so after an error has cleared
            // currentPlannerId the same id registers again.
            combine(
                isRemote,
                userId,
                plannerRepo.syncedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow(),
            ) { enabled, _, _, plannerId -> if (enabled && !plannerId.isBlank()) plannerId else null }
                .distinctUntilChanged { old, new -> old == new && currentPlannerId != null }
                .collect { plannerId ->
                    registerJob?.cancelAndJoin()
                    // A null id, meaning remote is off or no planner is selected, removes the
                    // listener.
                    if (plannerId != null)
                        registerJob = listenTeacherCollection(plannerId)
                    else
                        stopListeningAll()
                }
        }
    }

    /**
     * LOCAL gives the local list, REMOTE gives the active list only while remote is enabled, and
     * null gives the active list; each result is a fresh copy.
     */
    fun teachersFrom(source: BaseRepository.DataSource? = null): List<Teacher> = when (source) {
        BaseRepository.DataSource.LOCAL -> localTeachers.value.toList()
        BaseRepository.DataSource.REMOTE -> if (isRemote.value) teachers.value else emptyList()
        else -> teachers.value.toList()
    }.toList()

    /**
     * Both ids must match, since a teacher is looked up within its planner.
     */
    fun findTeacher(plannerId: String, teacherId: String): Teacher? =
        teachers.value.find { it.planner?.id == plannerId && it.id == teacherId }

    fun observeTeachers(plannerId: String) = teachers
        .map { list -> list.filter { it.planner?.id == plannerId } }
        .asLiveData()

    fun observeTeacher(plannerId: String, teacherId: String) = teachers
        .map { list -> list.find { it.planner?.id == plannerId && it.id == teacherId } }
        .asLiveData()

    suspend fun pushTeachers(
        teacher: List<Teacher>,
        forceRemote: Boolean = true
    ) =
        if (isRemote.value)
            /**
             * With forceRemote the batch commits are not awaited.
             */
            pushTeachersRemote(teacher, forceRemote)
        else
            saveTeachersLocal(teacher)

    suspend fun deleteTeacher(teacher: Teacher) =
        if (isRemote.value)
            deleteTeacherRemote(teacher)
        else
            deleteTeacherLocal(teacher)

    suspend fun addTeacher(teacher: Teacher) =
        if (isRemote.value)
            addTeacherRemote(teacher)
        else
            saveTeacherLocal(teacher)


    suspend fun updateTeacher(teacher: Teacher) =
        if (isRemote.value)
            updateTeacherRemote(teacher)
        else
            updateTeacherLocal(teacher)

    // Remote operations

    private fun updateTeacherRemote(teacher: Teacher): Boolean {
        val plannerId = teacher.planner?.id
            ?: return false
        return try {
            // set replaces the whole document; the returned task is not awaited, so true means the
            // write was issued, and only exceptions thrown while building the call reach the
            // catch.
            firestore.collection("syncedPlanners").document(plannerId)
                .collection("teachers").document(teacher.id)
                .set(FirestoreTeacher(teacher).toMap())
            true
        } catch (e: Exception) {
            Log.e("TeacherRepository", "Error updating teacher in Firestore", e)
            false
        }
    }

    private fun deleteTeacherRemote(teacher: Teacher): Boolean {
        val plannerId = teacher.planner?.id
            ?: return false
        return try {
            firestore.collection("syncedPlanners").document(plannerId)
                .collection("teachers").document(teacher.id)
                .delete()
            true
        } catch (e: Exception) {
            Log.e("TeacherRepository", "Error deleting teacher from Firestore", e)
            false
        }
    }

    private fun addTeacherRemote(teacher: Teacher): String? {
        val plannerId = teacher.planner?.id
            ?: return null
        return try {
            val collection = firestore.collection("syncedPlanners").document(plannerId)
                .collection("teachers")
            // The document gets a newly generated id, which is returned; the teacher's own id is
            // not used here.
            val id = IdGenerator.generateId()
            val firestoreTeacher = FirestoreTeacher(teacher)
            collection.document(id).set(firestoreTeacher.toMap())
            id
        } catch (e: Exception) {
            Log.e("TeacherRepository", "Error inserting teacher to Firestore", e)
            null
        }
    }

    private fun parseTeacher(doc: DocumentSnapshot): TeacherWithIds? {
        // The path is planner document, then the teachers collection, then this document, so
        // parent.parent is the planner and its id is the planner id.
        val plannerId = doc.reference.parent.parent?.id ?: return null

        return try {
            // A null from fromDocument throws here and is caught below, which yields null.
            val firestoreTeacher = FirestoreTeacher.fromDocument(doc)!!
            val teacher = firestoreTeacher.toTeacher()
            TeacherWithIds(teacher, plannerId)
        } catch (e: Exception) {
            Log.e("TeacherRepository", "Error parsing teacher from document", e)
            null
        }
    }

    private suspend fun deleteTeacherLocal(teacher: Teacher) =
        teacherDao.deleteTeacher(teacher)


    private suspend fun saveTeacherLocal(teacher: Teacher) =
        teacherDao.insertTeacher(teacher)


    private suspend fun saveTeachersLocal(teachers: List<Teacher>) =
        teacherDao.insertTeachers(teachers)


    /**
     * Reported as a success when the upsert affects more than zero rows.
     */
    private suspend fun updateTeacherLocal(teacher: Teacher): Boolean =
        teacherDao.upsertTeacher(teacher) > 0

    private suspend fun applyDocumentChangesLocal(changes: List<Any?>) =
        teacherDao.applyDocumentChanges(changes)

    /**
     * A snapshot's changes for the local store: the teacher, with its planner, of each added or
     * modified document, and the id of each removed one.
     */
    private fun mapDocumentChanges(changes: List<DocumentChange>): List<Any?> {
        // With no planner list, every added or modified change maps to null, because no planner
        // can be bound.
        val plannersById = plannerRepo.syncedPlanners.value?.associateBy { it.id } ?: emptyMap()
        return changes.map { change ->
            if (change.type == DocumentChange.Type.REMOVED) change.document.id
            else parseTeacher(change.document)?.let { entry -> plannersById[entry.plannerId]?.let { entry.bindPlanner(it) } }
        }
    }

    /**
     * Holds a parsed teacher until its planner object is available; bindPlanner sets the planner
     * on the same instance and returns it.
     */
    private data class TeacherWithIds(private val teacher: Teacher, val plannerId: String) {
        fun bindPlanner(planner: Planner): Teacher {
            teacher.planner = planner
            return teacher
        }
    }

    private suspend fun pushTeachersRemote(
        teachers: List<Teacher>,
        forceWrite: Boolean
    ): List<String> {
        // Teachers without a planner are dropped, and the rest are chunked; for example, 950
        // writable teachers give batches of 400, 400 and 150.
        val actionQueue = teachers
            .mapNotNull { teacher ->
                val firestoreTeacher = FirestoreTeacher(teacher)
                val plannerId = firestoreTeacher.planner?.id ?: return@mapNotNull null
                val docRef = firestore.collection("syncedPlanners").document(plannerId)
                    .collection("teachers").document(teacher.id)
                Pair(docRef, firestoreTeacher.toMap())
            }
            .chunked(FIRESTORE_MAX_BATCH_ACTIONS)

        val writtenIds = ArrayList<String>()
        for (action in actionQueue) {
            val batch = firestore.batch()
            action.forEach { batch.set(it.first, it.second) }
            // A failed awaited commit is only logged, and that batch's ids are still added below.
            val commit = batch.commit()
            // Without forceWrite the commit is awaited before going on
            if (!forceWrite) {
                try {
                    commit.await()
                } catch (e: Exception) {
                    Log.e("TeacherRepository", "Error inserting teachers to Firestore", e)
                }
            }
            writtenIds.addAll(action.map { it.first.id })
        }
        return writtenIds
    }

    // Listeners

    private fun handleListenerEvent(
        snapshot: QuerySnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // Clearing currentPlannerId lets the next emission of the same planner id register again.
        if (error != null) {
            Log.e("TeacherRepository", "Error listening to teacher collection", error)
            currentPlannerId = null
            return
        }
        if (snapshot == null) return

        // Each snapshot carries the full result set, so it replaces the entries; documents that
        // can't be parsed are left out.
        remoteTeacherEntries.value = snapshot.documents
            .mapNotNull { parseTeacher(it) }

        // Only the changes since the previous snapshot are applied to the local store, on the main
        // dispatcher.
        scope.launch {
            withContext(Dispatchers.Main) {
                applyDocumentChangesLocal(mapDocumentChanges(snapshot.documentChanges))
            }
        }
    }

    private fun listenTeacherCollection(plannerId: String): Job = scope.launch {
        // The same planner already registered needs no new listener.
        if (plannerId == currentPlannerId) return@launch
        stopListeningAll()
        if (plannerId.isBlank()) return@launch
        // Short pause before registering; a planner change during it cancels the returned job.
        delay(100L)

        Log.d("TeacherRepository", "Starting listener registration for plannerId: $plannerId")

        // The query is capped at 1000 documents, so larger collections arrive truncated.
        firestoreListener = firestore.collection("syncedPlanners").document(plannerId)
            .collection("teachers")
            .limit(1000L)
            .addSnapshotListener { snapshot, error ->
                handleListenerEvent(snapshot, error)
            }

        // Set last, so a job cancelled during the delay leaves no planner marked as live.
        currentPlannerId = plannerId
    }

    /**
     * Works when no listener is registered, and it also resets currentPlannerId.
     */
    private fun stopListeningAll() {
        firestoreListener?.remove()
        firestoreListener = null
        currentPlannerId = null
    }
}
