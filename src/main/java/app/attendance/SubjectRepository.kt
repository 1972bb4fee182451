/*
 * Keeps one list of Subject objects and switches its source with the inherited isRemote flag: a
 * Realm-backed query object when sync is off, and a Firestore listener on the selected planner's
 * "subjects" subcollection when it is on. Snapshot documents are parsed into subjects plus
 * planner, term and teacher ids, then joined with the planner, term and teacher flows to attach
 * those objects. The joined list is also copied into Realm after a one-second debounce.
 * startListening registers the listener and stopListening tears it down; both share the job fields
 * and currentPlannerId, and every write picks Firestore or local storage from the flag at call
 * time.
 */
package app.attendance

import android.content.Context
import android.util.Log
import dao.MapQuery
import app.planner.data.asMapQuery
import app.firestore.IdGenerator
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import zalbevik.android.gradehelper.data.firestore.model.FirestoreSubject
import zalbevik.android.gradehelper.realm.Subject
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData

/**
 * Repository for managing Subject entities, stored locally or in Firestore.
 * Implements LessonSyncController to start and stop listening to remote changes.
 */
class SubjectRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    termRepo: TermRepository,
    teacherRepo: TeacherRepository,
    private val subjectDao: MapQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : BaseRepository(context, externalScope), LessonSyncController {

    // Listener management for Firestore
    private var listenerRegistration: ListenerRegistration? = null
    /**
     * Planner whose snapshot listener is registered, or null when none is. listenToPlanner uses it
     * to skip re-registration, and startListening's duplicate filter reads it.
     */
    private var currentPlannerId: String? = null
    /**
     * syncJob collects the settings flows. plannerJob is the latest listenToPlanner launch, which
     * is cancelled and joined before the next one starts.
     */
    private var syncJob: Job? = null
    private var plannerJob: Job? = null

    // StateFlow of locally stored subjects
    private val subjectsState: StateFlow<List<Subject>> = subjectDao
        .observeAll()
        .asFlow()
        .stateIn(scope = externalScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    // Subjects received from the Firestore listener, with their relationship IDs
    private val plannerIdsState = MutableStateFlow<List<SubjectWithIds>?>(null)

    // Remote subjects linked to their planner, terms and teachers
    private val lookupFlow: StateFlow<List<Subject>?> = combine(
        plannerIdsState,
        plannerRepo.combinedPlanners,
        termRepo.getTermsFlow(),
        teacherRepo.teachers
    ) { subjectsWithIds, plannersState, allTerms, allTeachers ->
        subjectsWithIds?.mapNotNull { item ->
            val planner = plannersState.planners?.firstOrNull { it.id == item.plannerId }
            // Items whose plannerId matches no current planner are dropped. If planners is null,
            // every item is dropped, so the result is an empty list rather than null.
            if (planner == null) {
                null
            } else {
                // The Subject instances held in plannerIdsState are mutated in place, so each
                // emission from any of the four sources reassigns these fields on the same
                // objects.
                val subject = item.subject
                subject.planner = planner
                // For example, termIds [2, 5] keeps only the terms with id 2 or 5. Ids with no
                // matching term are skipped without error.
                subject.terms = allTerms.filter { item.termIds.contains(it.id) }
                subject.teachers = allTeachers.filter { item.teacherIds.contains(it.id) }
                subject
            }
        }
    }.stateIn(externalScope, SharingStarted.Eagerly, null)

    // Remote subjects when sync is enabled, otherwise local subjects
    private val observedSubjects: StateFlow<List<Subject>> = combine(
        isRemote,
        subjectsState,
        lookupFlow
    ) { syncEnabled, localSubjects, remoteSubjects ->
        if (syncEnabled) remoteSubjects ?: emptyList() else localSubjects
    }.stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    init {
        // Copies remote subjects into the local Realm database
        externalScope.launch {
            // A null value, meaning no snapshot has arrived yet, is skipped. debounce(1000) means
            // a burst of emissions within one second writes only the last list. A Realm instance
            // is opened for each write and closed after it.
            withContext(dbDispatcher) {
                getLookupFlow().debounce(1000L).collect { subjects ->
                    if (subjects == null) return@collect
                    val realm = Realm.getDefaultInstance()
                    realm.asMapQuery().saveAll(subjects)
                    realm.close()
                }
            }
        }
    }
    //LessonSyncController

    override fun startListening() {
        // A second call while the collector is still active is ignored.
        if (syncJob?.isActive == true) return
        Log.d("SubjectRepository", "Starting to listen to remote changes")
        syncJob = externalScope.launch {
            // The userId and planners values are unused, but their emissions re-run the lambda.
            // The result is the planner id only when sync is on and the id is non-blank; otherwise
            // it is null.
            combine(
                isRemote,
                userId,
                plannerRepo.combinedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow()
            ) { syncEnabled, _, _, plannerId ->
                if (syncEnabled && !plannerId.isBlank()) plannerId else null
            }.distinctUntilChanged { old, new -> old == new && currentPlannerId != null }.collect { plannerId ->
                plannerJob?.cancelAndJoin()
                // The filter above treats equal ids as duplicates only while currentPlannerId is
                // set. After a listener error clears it, the same id re-emitted by any source
                // registers a new listener. The previous plannerJob has finished or been cancelled
                // before this point.
                if (plannerId != null) {
                    plannerJob = listenToPlanner(plannerId)
                } else {
                    // Null means sync is off or no planner is selected, so any existing listener
                    // is dropped.
                    removeListener()
                }
            }
        }
    }

    /**
     * Each field may be null, so calling this before startListening only logs. The jobs are
     * cancelled without waiting for them to finish.
     */
    override fun stopListening() {
        Log.d("SubjectRepository", "Stopping to listen to remote changes")
        syncJob?.cancel()
        syncJob = null
        plannerJob?.cancel()
        plannerJob = null
        removeListener()
    }
    //subjects

    /**
     * Returns subjects based on data source.
     * - LOCAL: returns the locally stored subjects
     * - REMOTE: returns the remote subjects if sync is enabled, otherwise an empty list
     * - null: returns the currently observed subjects
     */
    fun getSubjects(source: BaseRepository.DataSource?): List<Subject> {
        // toList returns a new list, but the Subject objects in it are the same instances the
        // flows hold. REMOTE yields an empty list while sync is off.
        return when (source) {
            BaseRepository.DataSource.LOCAL -> subjectsState.value
            BaseRepository.DataSource.REMOTE -> if (isRemote.value) observedSubjects.value else emptyList()
            else -> observedSubjects.value
        }.toList()
    }

    /**
     * Returns the subject with the given ID.
     */
    fun findSubject(id: String): Subject? {
        // Searches whichever source is active, so it returns null until that source has delivered
        // the subject.
        return observedSubjects.value.firstOrNull { it.id == id }
    }

    /**
     * Returns a subject of a specific planner.
     */
    fun getSubjectByPlannerAndId(plannerId: String, subjectId: String): Subject? {
        return observedSubjects.value.firstOrNull { it.planner?.id == plannerId && it.id == subjectId }
    }

    /**
     * Returns subjects for a specific planner.
     */
    fun getSubjectsByPlanner(plannerId: String): List<Subject> {
        return observedSubjects.value.filter { it.planner?.id == plannerId }
    }

    /**
     * Returns the remote subjects linked to their planner, terms and teachers.
     */
    fun getLookupFlow(): StateFlow<List<Subject>?> = lookupFlow

    /**
     * Saves a subject to local storage or Firestore.
     */
    suspend fun saveSubject(subject: Subject) = if (isRemote.value) {
        // The remote branch yields the Firestore document key or null; the local branch yields
        // whatever subjectDao.insert returns.
        subject.insertToFirestore()
    } else {
        subject.insertLocal()
    }

    /**
     * Saves a list of subjects.
     */
    suspend fun saveSubjects(subjects: List<Subject>, removeAll: Boolean = true) = if (isRemote.value) {
        // removeAll does not delete anything here; it only decides whether batch commits are
        // awaited.
        subjects.syncSubjectsToFirestore(removeAll)
    } else {
        subjects.insertLocalList()
    }

    /**
     * Returns a LiveData of all subjects for a planner.
     */
    fun getSubjectsLiveData(plannerId: String): LiveData<List<Subject>> {
        // Each call builds a new LiveData that collects observedSubjects only while it is
        // observed.
        return observedSubjects.map { subjects ->
            subjects.filter { it.planner?.id == plannerId }
        }.asLiveData()
    }

    /**
     * Returns a LiveData of a specific subject.
     */
    fun getSubjectLiveData(plannerId: String, subjectId: String): LiveData<Subject?> {
        return observedSubjects.map { subjects ->
            subjects.firstOrNull { it.planner?.id == plannerId && it.id == subjectId }
        }.asLiveData()
    }

    /**
     * Returns a LiveData of subjects filtered by term.
     * Subjects without terms are always included.
     */
    fun getSubjectsLiveDataForTerm(plannerId: String, termId: Long?): LiveData<List<Subject>> {
        // Subjects with null or empty terms always pass. A subject whose terms have ids 1 and 4
        // passes for termId 4 but not for 2.
        return observedSubjects.map { subjects ->
            subjects.filter { subject ->
                subject.planner?.id == plannerId &&
                    (subject.terms?.takeIf { it.isNotEmpty() }?.any { it.id == termId } ?: true)
            }
        }.asLiveData()
    }

    /**
     * Updates a subject.
     */
    suspend fun updateSubject(subject: Subject): Boolean {
        return if (isRemote.value) {
            subject.updateInFirestore()
        } else {
            subject.updateLocal()
        }
    }

    /**
     * Deletes a subject.
     */
    suspend fun deleteSubject(subject: Subject): Boolean {
        return if (isRemote.value) {
            subject.deleteFromFirestore()
        } else {
            subject.deleteLocal()
        }
    }

    /**
     * Deletes a subject by ID.
     */
    suspend fun deleteSubjectById(subjectId: String): Boolean {
        // An id absent from the active list returns false without touching either store.
        val subject = findSubject(subjectId) ?: return false
        return deleteSubject(subject)
    }

    // Local operations using Realm

    private suspend fun Subject.deleteLocal() = subjectDao.deleteSubject(this)

    /**
     * Saves subjects from remote document changes locally.
     */
    private suspend fun List<Subject>.saveSubjectsLocal() {
        subjectDao.saveAll(this)
    }

    private fun Subject.deleteFromFirestore(): Boolean {
        // A subject with no planner cannot be placed under a planner document, so false is
        // returned and nothing is sent.
        val plannerId = planner?.id ?: return false
        return try {
            // The delete task is not awaited, so true means the request was issued. Only
            // exceptions thrown while building the call reach the catch.
            firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("subjects")
                .document(id)
                .delete()
            true
        } catch (e: Exception) {
            Log.e("SubjectRepository", "Error deleting subject from Firestore", e)
            false
        }
    }

    private suspend fun Subject.insertLocal() = subjectDao.insert(this)

    private suspend fun List<Subject>.insertLocalList() = subjectDao.insertAll(this)

    /**
     * Writes subjects to Firestore in batches and returns the IDs of the written documents.
     * Each batch commit is awaited only when removeAll is false.
     */
    private suspend fun List<Subject>.syncSubjectsToFirestore(removeAll: Boolean): List<String> {
        val insertedIds = mutableListOf<String>()

        // Subjects without a planner id are dropped. Each remaining subject becomes a pair of
        // document reference and field map. chunked(400) splits 950 subjects into batches of 400,
        // 400 and 150.
        val batches = mapNotNull { subject ->
            val fsSubject = FirestoreSubject(subject)
            fsSubject.planner?.id?.let { plannerId ->
                firestore.collection("syncedPlanners")
                    .document(plannerId)
                    .collection("subjects")
                    .document(fsSubject.id) to fsSubject.toMap()
            }
        }.chunked(400)

        for (batch in batches) {
            val writeBatch = firestore.batch()
            batch.forEach { (doc, data) -> writeBatch.set(doc, data) }
            val commitTask = writeBatch.commit()
            // With removeAll true, the commit is not awaited and its failure is not logged here.
            if (!removeAll) {
                try {
                    commitTask.await()
                } catch (e: Exception) {
                    Log.e("SubjectRepository", "Error inserting subjects to Firestore", e)
                }
            }
            // Ids are added whether or not the commit succeeded; they are the FirestoreSubject ids
            // used as document keys.
            insertedIds.addAll(batch.map { it.first.id })
        }
        return insertedIds
    }

    private fun Subject.insertToFirestore(): String? {
        val plannerId = planner?.id ?: return null
        return try {
            // The document key comes from IdGenerator rather than subject.id, and that key is what
            // the caller receives.
            val id = IdGenerator.generateId()
            firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("subjects")
                .document(id)
                .set(FirestoreSubject(this).toMap())
            id
        } catch (e: Exception) {
            Log.e("SubjectRepository", "Error inserting subject to Firestore", e)
            null
        }
    }

    /**
     * The subjects of a snapshot's added and modified documents; removed documents are left out.
     */
    private fun parseDocumentChanges(changes: List<DocumentChange>): List<Subject> =
        changes.filter { it.type != DocumentChange.Type.REMOVED }.mapNotNull { it.document.parseSubject()?.subject }

    private fun DocumentSnapshot.parseSubject(): SubjectWithIds? {
        // Documents without a string plannerId field are skipped, because the join in lookupFlow
        // needs it.
        val plannerId = getString("plannerId") ?: return null
        return try {
            // A null result from fromDocument throws here and is turned into null by the catch
            // below.
            val firestoreSubject = FirestoreSubject.fromDocument(this)!!
            val subject = firestoreSubject.toSubject()

            // Elements of the wrong type are dropped: [1, "x", 3] yields [1, 3]. A missing field
            // yields an empty list.
            val termIds = (get("termIds") as? List<*>)
                ?.filterIsInstance<Long>() ?: emptyList()
            val teacherIds = (get("teacherIds") as? List<*>)
                ?.filterIsInstance<String>() ?: emptyList()

            SubjectWithIds(
                subject = subject,
                plannerId = plannerId,
                termIds = termIds,
                teacherIds = teacherIds
            )
        } catch (e: Exception) {
            Log.e("SubjectRepository", "Error parsing subject from document", e)
            null
        }
    }

    /**
     * Replaces the Firestore listener with one on the subjects of the given planner.
     */
    private fun listenToPlanner(plannerId: String): Job = externalScope.launch {
        // Re-requesting the planner that is already registered does nothing.
        if (plannerId == currentPlannerId) return@launch
        removeListener()
        if (plannerId.isBlank()) return@launch
        // A cancelAndJoin from startListening during this pause stops the launch before any
        // listener is registered.
        delay(100L)
        Log.d("SubjectRepository", "Starting listener registration for plannerId: $plannerId")
        // At most 1000 subject documents are delivered per snapshot.
        listenerRegistration = firestore.collection("syncedPlanners")
            .document(plannerId)
            .collection("subjects")
            .limit(1000L)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    Log.e("SubjectRepository", "Error listening to subject collection", error)
                    // Clearing the id lets the next emission of the same planner register again.
                    currentPlannerId = null
                    return@addSnapshotListener
                }
                if (snapshot != null) {
                    // Each snapshot replaces the whole remote list; documents that fail to parse
                    // are left out.
                    plannerIdsState.value = snapshot.documents.mapNotNull { it.parseSubject() }
                    // Only added and modified documents are written locally, on the main
                    // dispatcher; removals are not applied to local storage here.
                    externalScope.launch {
                        withContext(Dispatchers.Main) {
                            parseDocumentChanges(snapshot.documentChanges).saveSubjectsLocal()
                        }
                    }
                }
            }
        // Set only after registration, so the check above matches only a registered listener.
        currentPlannerId = plannerId
    }

    /**
     * Clearing currentPlannerId as well keeps listenToPlanner's early return from matching a
     * listener that no longer exists.
     */
    private fun removeListener() {
        listenerRegistration?.remove()
        listenerRegistration = null
        currentPlannerId = null
    }

    /**
     * True only when the update reports at least one changed row.
     */
    private suspend fun Subject.updateLocal() = subjectDao.update(this) > 0

    private fun Subject.updateInFirestore(): Boolean {
        val subject = this
        val plannerId = planner?.id ?: return false
        return try {
            // set without merge options replaces the whole document with the current fields. The
            // task is not awaited, so true means the write was issued.
            firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("subjects")
                .document(subject.id)
                .set(FirestoreSubject(this).toMap())
            true
        } catch (e: Exception) {
            Log.e("SubjectRepository", "Error updating subject in Firestore", e)
            false
        }
    }

    companion object

    /**
     * Custom data class to hold subject with its relationship IDs.
     */
    private data class SubjectWithIds(
        val subject: Subject,
        val plannerId: String,
        val termIds: List<Long>,
        val teacherIds: List<String>
    )
}
