/*
 * Serves grades either from the local database through gradeDao or from the Firestore collection
 * syncedPlanners/{plannerId}/grades, and the isRemote flag picks which one feeds the public
 * `grades` flow, the queries and all writes. Snapshot listener results are parsed into
 * GradeWithIds and stored in selectedPlannerId. relatedData joins them with the planner, subject
 * and term lookups into resolved grades, and init copies those into Realm. The listener exists
 * only between startListening() and stopListening(). The listener fields are plain vars, changed
 * from coroutines launched on externalScope.
 */
package app.attendance

import android.content.Context
import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import zalbevik.android.gradehelper.data.firestore.model.FirestoreGrade
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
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
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.planner.data.Grade
import app.planner.data.asFloatQuery
import dao.FloatQuery
import com.google.firebase.firestore.DocumentChange
import app.firestore.IdGenerator

class GradeRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    termRepo: TermRepository,
    subjectRepo: SubjectRepository,
    private val gradeDao: FloatQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : BaseRepository(context, externalScope), LessonSyncController {

    // Grades stored in the local database
    private val allGrades: StateFlow<List<Grade>> =
        gradeDao.observeAll().asFlow()
            .stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    /**
     * Holds the latest full parsed snapshot of the listened grades subcollection, and stays null
     * until the first snapshot arrives.
     */
    private val selectedPlannerId = MutableStateFlow<List<GradeWithIds>?>(null)

    // Remote grades with resolved planner, subject and term
    private val relatedData = combine(
        selectedPlannerId,
        plannerRepo.syncedPlanners,
        subjectRepo.getLookupFlow(),
        termRepo.getDbTermsFlow(),
    ) { grades, plans, subjects, terms ->
        if (plans == null || subjects == null || terms == null) return@combine null

        // relatedData stays null until planners, subjects and terms have all emitted non-null, and
        // with associateBy a later element replaces an earlier one with the same id.
        val plansById = plans.associateBy { it.id }
        val subjectsById = subjects.associateBy { it.id }
        val termsById = terms.associateBy { it.id }

        // A grade is dropped unless all three of its ids resolve; for example, termId 3 with no
        // term 3 in termsById gives null from resolve, so that grade is skipped.
        grades?.mapNotNull { it.resolve(plansById, subjectsById, termsById) }
    }.stateIn(externalScope, SharingStarted.Eagerly, null)

    // Flow of grades of selected data source
    private val grades: StateFlow<List<Grade>> = combine(
        isRemote,
        allGrades,
        relatedData,
    ) { useLocal, local, remote ->
        if (useLocal) remote ?: emptyList()
        else local
    }.stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    // Remote listener state
    private var listenerJob: Job? = null
    /**
     * plannerJob runs one per-planner startListening coroutine, and listenerJob runs the outer
     * collector that replaces it.
     */
    private var plannerJob: Job? = null
    private var listenerRegistration: ListenerRegistration? = null
    /**
     * Set only after a registration is attached and cleared on stop or on a listener error, so a
     * non-null value means a listener is registered for that id.
     */
    private var currentPlannerId: String? = null

    // Mirror resolved remote grades into the local database
    init {
        externalScope.launch {
            withContext(dbDispatcher) {
                // With debounce(1000), only the last resolved list after one second without
                // changes is written, so bursts of snapshots give a single insert; a null list
                // (lookups not ready) is skipped.
                relatedData.debounce(1000).collect { grades ->
                    if (grades == null) return@collect

                    // A Realm instance is opened for each write on dbDispatcher and closed
                    // after the insert.
                    val realm = Realm.getDefaultInstance()
                    val dao = realm.asFloatQuery()

                    dao.insertGrades(grades)

                    realm.close()
                }
            }
        }
    }

    /**
     * Only the remote listener is torn down; allGrades and the cached remote list in
     * selectedPlannerId keep their current values.
     */
    override fun stopListening() {
        Log.d("GradeRepository", "Stopping to listen to remote changes")
        listenerJob?.cancel()
        listenerJob = null
        plannerJob?.cancel()
        plannerJob = null
        stopRemoteListener()
    }

    override fun startListening() {
        // An active collector already exists after an earlier call, so returning here keeps
        // repeated calls from stacking collectors.
        if (listenerJob != null && listenerJob?.isActive == true) return

        Log.d("GradeRepository", "Starting to listen to remote changes")
        listenerJob = externalScope.launch {
            // Emits the stored planner id only while isRemote is true and the id is not blank, and
            // null otherwise; userId and syncedPlanners changes only re-trigger it. The
            // distinctUntilChanged filter suppresses a repeated id only while currentPlannerId is
            // set, so after a listener error clears it, the same id subscribes again.
            combine(
                isRemote,
                userId,
                plannerRepo.syncedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow(),
            ) { useLocal, _, _, syncId ->
                if (useLocal && !syncId.isBlank()) syncId else null
            }.distinctUntilChanged { old, new -> old == new && currentPlannerId != null }.collect { plannerId ->
                plannerJob?.cancelAndJoin()
                // The previous per-planner job is cancelled and awaited first, so two of them
                // never set listenerRegistration at the same time.
                if (plannerId != null) {
                    plannerJob = startListening(plannerId)
                } else {
                    stopRemoteListener()
                }
            }
        }
    }

    /**
     * The remote branch reports true once the delete is issued, not once Firestore confirms it.
     */
    suspend fun deleteGrade(grade: Grade): Boolean =
        if (isRemote.value) {
            deleteRemoteGrade(grade)
        } else {
            deleteLocalGrade(grade)
        }

    private suspend fun deleteLocalGrades(ids: List<String>) =
        gradeDao.deleteGrades(ids)

    /** The ids of the documents a snapshot reports as removed. */
    private fun parseDocumentChanges(changes: List<DocumentChange>): List<String> =
        changes.filter { it.type == DocumentChange.Type.REMOVED }.map { it.document.id }

    // Function to parse a grade from a DocumentSnapshot
    private fun parseGradeDocument(doc: DocumentSnapshot): GradeWithIds? { return try {
        // The document's parent is the grades collection and that collection's parent is the
        // planner document, so the planner id comes from the path, not from a field.
        val planner = doc.reference.parent.parent

        val firestoreGrade = FirestoreGrade.fromDocument(doc)?.toRealmGrade()
        val plannerId = planner?.id
        val subjectId = doc.getString("subjectId")
        // Accepts a numeric field or a numeric string, so "12" becomes 12L, while "x" or a missing
        // field gives null and the document is skipped.
        val termId = when (val v = doc.get("termId")) {
            is Long -> v
            is String -> v.toLongOrNull()
            else -> null
        }

        // A missing grade, planner, subject or term id returns null. Any throwable is logged and
        // turned into null, so one bad document does not abort the whole snapshot.
        GradeWithIds(
            grade = firestoreGrade ?: return null,
            plannerId = plannerId ?: return null,
            subjectId = subjectId ?: return null,
            termId = termId ?: return null,
        )
    } catch (e: Throwable) {
        Log.e("GradeRepository", "Failed to parse grade from document ${doc.id}", e)
        null
    } }

    private fun stopRemoteListener() {
        // Clearing currentPlannerId lets a later startListening(plannerId) for the same id
        // register again instead of returning early.
        listenerRegistration?.remove()
        listenerRegistration = null
        currentPlannerId = null
    }

    private suspend fun deleteLocalGrade(grade: Grade) = gradeDao.deleteGrade(grade)

    private fun deleteRemoteGrade(grade: Grade): Boolean {
        val plannerId = grade.planner?.id ?: return false
        return try {
            // delete() returns a Task that is not awaited, so the catch only sees errors thrown
            // while building the call; failures reported later through the Task are not seen.
            firestore.collection("syncedPlanners").document(plannerId)
                .collection("grades").document(grade.id)
                .delete()
            true
        } catch (e: Exception) {
            Log.e("GradeRepository", "Error deleting grade from Firestore", e)
            false
        }
    }

    /**
     * Keeps a parsed grade with its raw foreign ids until the planner, subject and term lookups
     * are available.
     */
    private data class GradeWithIds(
        val grade: Grade,
        val plannerId: String,
        val subjectId: String,
        val termId: Long,
    ) {
        fun resolve(
            plannersById: Map<String, Planner>,
            subjectsById: Map<String, Subject>,
            termsById: Map<Long, Term>,
        ): Grade? {
            // The grade is changed in place, step by step, so if the subject is missing the
            // planner has already been set on it even though null is returned.
            grade.planner = plannersById[plannerId] ?: return null
            grade.subject = subjectsById[subjectId] ?: return null
            grade.term = termsById[termId] ?: return null
            return grade
        }
    }

    /**
     * True when the DAO reports at least one updated row.
     */
    private suspend fun updateLocalGrade(grade: Grade): Boolean =
        gradeDao.updateGrade(grade) > 0

    private fun updateRemoteGrade(grade: Grade): Boolean {
        val plannerId = grade.planner?.id ?: return false
        return try {
            firestore.collection("syncedPlanners").document(plannerId)
                .collection("grades").document(grade.id)
                .set(FirestoreGrade(grade).toMap())
            true
        } catch (e: Exception) {
            Log.e("GradeRepository", "Error updating grade in Firestore", e)
            false
        }
    }

    /**
     * LOCAL always reads the database, REMOTE returns empty unless remote mode is active, and null
     * reads the active source; toList hands back a new list.
     */
    fun getGradesBySource(source: BaseRepository.DataSource?): List<Grade> =
        when (source) {
            BaseRepository.DataSource.LOCAL -> allGrades.value
            BaseRepository.DataSource.REMOTE -> if (isRemote.value) grades.value else emptyList()
            else -> grades.value
        }.toList()

    /**
     * Searches only the active source, so a grade that exists only in the other source is not
     * found.
     */
    fun findGrade(planner: Planner, gradeId: String): Grade? =
        grades.value.find { it.planner?.id == planner.id && it.id == gradeId }

    suspend fun insertGrade(grade: Grade): String? =
        if (isRemote.value)
            insertRemoteGrade(grade)
        else
            insertLocalGrade(grade)

    suspend fun insertGrades(grades: List<Grade>, fireAndForget: Boolean = true): List<String> =
        if (isRemote.value)
            insertRemoteGrades(grades, fireAndForget)
        else
            insertLocalGrades(grades)

    private suspend fun insertLocalGrade(grade: Grade) =
        gradeDao.insertGrade(grade)

    private suspend fun insertLocalGrades(grades: List<Grade>) =
        gradeDao.insertGrades(grades)

    private fun insertRemoteGrade(grade: Grade): String? {
        val plannerId = grade.planner?.id ?: return null
        return try {
            val ref = firestore.collection("syncedPlanners").document(plannerId)
                .collection("grades")
            // The document key comes from IdGenerator, not from grade.id, and this key is what the
            // caller gets back.
            val gradeId = IdGenerator.generateId()
            ref.document(gradeId).set(FirestoreGrade(grade).toMap())
            gradeId
        } catch (e: Exception) {
            Log.e("GradeRepository", "Error inserting grade to Firestore", e)
            null
        }
    }

    private suspend fun insertRemoteGrades(grades: List<Grade>, fireAndForget: Boolean): List<String> {
        // (ref, gradeData)
        val items = grades.mapNotNull { grade ->
            val firestoreGrade = FirestoreGrade(grade)
            // Grades without a planner are skipped, so the returned ids can be fewer than the
            // input; the rest are keyed by firestoreGrade.id.
            val planner = firestoreGrade.planner?.id ?: return@mapNotNull null
            val ref = firestore.collection("syncedPlanners").document(planner)
                .collection("grades").document(firestoreGrade.id)
            ref to firestoreGrade.toMap()
        }

        val ids = mutableListOf<String>()

        // Keeps each batch under Firestore's 500-write batch limit; for example, 950 writes become
        // batches of 400, 400 and 150.
        items.chunked(400).forEach { chunk ->
            val batch = firestore.batch()
            chunk.forEach { (ref, data) ->
                batch.set(ref, data)
            }
            val commitTask = batch.commit()
            // With fireAndForget true no commit is awaited; otherwise the batches are awaited one
            // after another and a failure is only logged.
            if (!fireAndForget) {
                try {
                    commitTask.await()
                } catch (e: Exception) {
                    Log.e("GradeRepository", "Error inserting grades to Firestore", e)
                }
            }
            // Ids are added whether or not the commit succeeded.
            ids.addAll(chunk.map { it.first.id })
        }

        return ids
    }

    /**
     * Filters the active `grades` flow, so a grade without a planner never matches.
     */
    fun observePlannerGrades(plannerId: String) =
        grades.map { grades -> grades.filter { it.planner?.id == plannerId } }.asLiveData()

    /**
     * A grade matches only when its planner, subject and term ids all equal the arguments.
     */
    fun observeSubjectGrades(planner: Planner, subjectId: String, termId: Long) =
        grades.map { grades ->
            grades.filter {
                it.planner?.id == planner.id &&
                        it.subject?.id == subjectId &&
                        it.term?.id == termId
            }
        }.asLiveData()

    /**
     * A grade matches when both its planner id and its term id match.
     */
    fun observeTermGrades(plannerId: String, termId: Long) =
        grades.map { grades ->
            grades.filter { it.planner?.id == plannerId && it.term?.id == termId }
        }.asLiveData()

    suspend fun updateGrade(grade: Grade): Boolean =
        if (isRemote.value)
            updateRemoteGrade(grade)
        else
            updateLocalGrade(grade)

    private fun startListening(plannerId: String): Job =
        externalScope.launch {
            // Returns early when this planner is already being listened to, so the registration is
            // not rebuilt.
            if (plannerId == currentPlannerId) return@launch
            stopRemoteListener()

            if (plannerId.isBlank()) return@launch

            // delay can be cancelled, so a cancelAndJoin from the outer collector during these 100
            // ms stops the coroutine before any registration is made.
            delay(100)

            Log.d("GradeRepository", "Starting listener registration for plannerId: $plannerId")
            // At most 1000 grade documents of this planner are delivered in each snapshot.
            listenerRegistration = firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("grades")
                .limit(1000)
                .addSnapshotListener { snapshots, error -> handleSnapshot(snapshots, error) }
            currentPlannerId = plannerId
        }

    private fun handleSnapshot(snapshots: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Log.e("GradeRepository", "Error listening to grade collection group", error)
            // The registration is kept, but clearing the id lets the outer collector resubscribe
            // when it next sees the same planner id.
            currentPlannerId = null
            return
        }
        snapshots?.let { snapshot ->
            // Update last known list of GradeWithIds (full snapshot of subcollection)
            val grades = snapshot.documents.mapNotNull { parseGradeDocument(it) }
            selectedPlannerId.value = grades

            // Apply the document changes to local storage on the main thread
            externalScope.launch {
                // Only REMOVED changes are applied locally here; added and modified documents
                // reach the database through the debounced mirror in init.
                withContext(Dispatchers.Main) {
                    deleteLocalGrades(parseDocumentChanges(snapshot.documentChanges))
                }
            }
        }
    }
}
