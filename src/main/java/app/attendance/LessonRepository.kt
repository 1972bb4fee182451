/*
 * Keeps lesson and occurrence lists from a local database and, while sync is on, from Firestore,
 * and exposes whichever source the isRemote flag selects as StateFlows and LiveData.
 * startListening merges the sync flag, user, planners and selected planner ID into one planner ID
 * or null. NameApplier then cancels the previous timetable listener job and either starts a
 * LessonListenerRegistration for that ID or clears the listeners and nulls the remote states.
 * Remote lessons count only after LessonWithIds.resolve joins them with occurrences, timetables,
 * subjects and teachers. Writes go to the DAO or to syncedPlanners depending on isRemote at call
 * time, collaborative lessons are batched under collaborativeTimetables, and snapshot handlers
 * delete the IDs Firestore reports as removed from the local mirror.
 */
package app.attendance

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.google.firebase.Firebase
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.firestore
import dao.DoubleQuery
import dao.LessonOccurrenceDao
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLessonOccurrence
import zalbevik.android.gradehelper.data.firestore.model.FirestoreLesson
import zalbevik.android.gradehelper.data.firestore.model.FirestoreLessonOccurrence
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Timetable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.firestore.IdGenerator
import app.livedata.combine.PlannersState
import app.planner.data.asDoubleQuery
import com.google.firebase.firestore.QuerySnapshot
import io.realm.Realm
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

/**
 * Repository for lesson data, backed by the local database or, when sync is enabled,
 * by Firestore (`syncedPlanners/{plannerId}/lessons`).
 *
 * Collaborative lessons are stored under
 * `collaborativeTimetables/{timetableId}/collaborativeLessons`, with their occurrences
 * in the nested `collaborativeLessonOccurrences` subcollection.
 */
class LessonRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    subjectRepo: SubjectRepository,
    teacherRepo: TeacherRepository,
    timetableRepo: TimetableRepository,
    private val lessonDao: DoubleQuery,
    private val lessonOccurrenceDao: LessonOccurrenceDao,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : BaseRepository(context, externalScope), LessonSyncController {

    /**
     * Collected eagerly from construction, so value always holds the latest DAO list, starting
     * from an empty list before the first emission.
     */
    private val lessonsState = lessonDao.observeAllLive().asFlow()
        .stateIn(externalScope, SharingStarted.Eagerly, emptyList())
    /**
     * Same pattern as lessonsState for occurrences, giving getLessonOccurrences a synchronous
     * local snapshot.
     */
    private val occurrencesState = lessonOccurrenceDao.observeAllLive().asFlow()
        .stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    /**
     * Null means no remote data is held, as opposed to an empty remote list; resetListeners puts
     * back null, and timetableLessonsFlow stays null while either remote state is null.
     */
    internal val remoteLessonsState = MutableStateFlow<List<LessonWithIds>?>(null)
    /**
     * Feeds both the lesson join in timetableLessonsFlow and, unjoined, occurrencesFlow.
     */
    internal val remoteOccurrencesState = MutableStateFlow<List<LessonOccurrence>?>(null)

    /**
     * Emits null until all five inputs are non-null, so a partial load never yields lessons with
     * missing timetable, subject or teacher links.
     */
    private val timetableLessonsFlow: StateFlow<List<Lesson>?> = combine(
        remoteLessonsState,
        remoteOccurrencesState,
        timetableRepo.getSelectedTimetableFlow(),
        subjectRepo.getLookupFlow(),
        teacherRepo.remoteTeachers
    ) { lessonsWithIds, occurrences, timetables, subjects, teachers ->
        if (lessonsWithIds == null || occurrences == null || timetables == null || subjects == null || teachers == null) {
            null
        } else {
            // Grouping first makes each lesson's lookup a map access instead of a scan of every
            // occurrence.
            val occurrencesByLessonId = occurrences.groupBy { it.lessonId }
            val timetablesById = timetables.associateBy { it.id }
            val subjectsById = subjects.associateBy { it.id }
            val teachersById = teachers.associateBy { it.id }
            // Lessons that resolve rejects are dropped; e.g. lessons A and B with occurrences only
            // for A give [A].
            lessonsWithIds.mapNotNull {
                it.resolve(occurrencesByLessonId, timetablesById, subjectsById, teachersById)
            }
        }
    }.stateIn(externalScope, SharingStarted.Eagerly, null)

    /**
     * With sync on and remote data not yet loaded, this emits an empty list rather than falling
     * back to the local lessons.
     */
    private val lessonsFlow: StateFlow<List<Lesson>> = combine(
        isRemote,
        lessonsState,
        timetableLessonsFlow
    ) { syncEnabled, localLessons, remoteLessons ->
        if (syncEnabled) remoteLessons.orEmpty() else localLessons
    }.stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    /**
     * Remote occurrences are passed through without the join, so occurrences of lessons that
     * resolve dropped still appear here.
     */
    private val occurrencesFlow: StateFlow<List<LessonOccurrence>> = combine(
        isRemote,
        occurrencesState,
        remoteOccurrencesState
    ) { syncEnabled, localOccurrences, remoteOccurrences ->
        if (syncEnabled) remoteOccurrences.orEmpty() else localOccurrences
    }.stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    /** Job collecting the sync state and selected planner while listening, or null if not listening. */
    private var listenerJob: Job? = null
    /**
     * Set only by a timetable listener coroutine that finished without being cancelled, and
     * cleared by clearListeners; startTimetableListener and the distinctUntilChanged in
     * startListening both compare against it.
     */
    internal var activeTimetableId: String? = null
    /**
     * Removed and nulled in clearListeners whenever the planner changes or sync stops.
     */
    internal var lessonsListener: ListenerRegistration? = null
    internal var occurrencesListener: ListenerRegistration? = null
    /**
     * The job from launchTimetableListener; NameApplier cancels and joins it before acting on the
     * next planner ID.
     */
    internal var timetableListenerJob: Job? = null

    /**
     * Listening starts at construction, so the remote states begin following the selected planner
     * without any caller starting them.
     */
    init {
        externalScope.launch {
            withContext(dbDispatcher) {
                startListening()
            }
        }
    }

    fun getLessonsFlow(): StateFlow<List<Lesson>> = lessonsFlow

    fun getOccurrencesFlow(): StateFlow<List<LessonOccurrence>> = occurrencesFlow

    /**
     * Returns null rather than an empty list while remote occurrences are not loaded.
     */
    fun getRemoteOccurrences(): List<LessonOccurrence>? = remoteOccurrencesState.value?.toList()

    fun getLessons(source: DataSource? = null): List<Lesson> {
        return when (source) {
            // LOCAL reads the DAO list even while sync is on; REMOTE gives an empty list until the
            // remote join has produced a value; null picks whatever lessonsFlow currently selects.
            DataSource.LOCAL -> lessonsState.value.toList()
            DataSource.REMOTE -> timetableLessonsFlow.value.orEmpty().toList()
            else -> lessonsFlow.value.toList()
        }
    }

    /**
     * Both IDs must match; a lesson with a null timetable never matches.
     */
    fun findLesson(timetableId: String, lessonId: String, source: DataSource? = null): Lesson? {
        return getLessons(source).firstOrNull { it.id == lessonId && it.timetable?.id == timetableId }
    }

    fun getLessonsForTimetable(timetableId: String, source: DataSource? = null): List<Lesson> {
        return getLessons(source).filter { it.timetable?.id == timetableId }
    }

    fun getLessonOccurrences(source: DataSource? = null): List<LessonOccurrence> {
        return when (source) {
            DataSource.LOCAL -> occurrencesState.value.toList()
            DataSource.REMOTE -> remoteOccurrencesState.value.orEmpty().toList()
            else -> occurrencesFlow.value.toList()
        }
    }

    /**
     * Inserts a single collaborative lesson with its occurrences into Firestore.
     * Each lesson is stored as a document inside `collaborativeTimetables/{timetableId}/collaborativeLessons/`
     * with occurrences as a nested subcollection.
     *
     * @return The lesson document ID, or null if the timetable is missing or the write fails
     */
    fun insertCollaborativeLesson(lesson: CollaborativeLesson, occurrences: List<CollaborativeLessonOccurrence>): String? {
        // Returns null with nothing written when the lesson has no timetable.
        val timetableId = lesson.timetable?.id ?: return null
        val lessonMap = lesson.toMap()
        return try {
            // document() generates the ID on the client, so the lesson ID is known before anything
            // is sent and can be stamped on each occurrence.
            val docRef = Firebase.firestore.collection("collaborativeTimetables")
                .document(timetableId)
                .collection("collaborativeLessons")
                .document() // auto-generate ID

            val batch = Firebase.firestore.batch()
            batch.set(docRef, lessonMap)

            val lessonId = docRef.id
            val occurrencesRef = docRef.collection("collaborativeLessonOccurrences")
            for (occurrence in occurrences) {
                // Writes the new lesson ID into the caller's occurrence objects, which stay
                // changed after the call.
                occurrence.lessonId = lessonId
                batch.set(occurrencesRef.document(), occurrence.toDocumentMap(timetableId))
            }
            // The Task from commit is not awaited, so the ID is returned as soon as the batch is
            // handed over, and the catch sees only exceptions thrown while the batch is built.
            batch.commit()
            docRef.id
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error inserting collaborative lesson", e)
            null
        }
    }

    /**
     * Bulk-inserts collaborative lessons with their occurrences in a single write batch.
     * Stops at the first lesson without a timetable.
     *
     * @param lessonWithOccurrences List of (lesson, occurrences) pairs to insert
     * @return List of inserted lesson document IDs, or an empty list on failure
     */
    fun insertCollaborativeLessons(lessonWithOccurrences: List<CollaborativeLessonWithOccurrences>): List<String> {
        val firestore = Firebase.firestore
        val ids = ArrayList<String>()
        return try {
            // runBatch calls the lambda before committing, so ids is filled by the time this
            // returns, even though the returned Task is not awaited.
            firestore.runBatch { batch ->
                for ((lesson, occurrences) in lessonWithOccurrences) {
                    // The return leaves the whole lambda, not just this pair; e.g. [A with
                    // timetable, B without, C with] writes only A and returns A's ID.
                    val timetableId = lesson.timetable?.id ?: return@runBatch
                    val docRef = firestore.collection("collaborativeTimetables")
                        .document(timetableId)
                        .collection("collaborativeLessons")
                        .document()

                    batch.set(docRef, lesson.toMap())

                    val lessonId = docRef.id
                    val occurrencesRef = docRef.collection("collaborativeLessonOccurrences")
                    for (occ in occurrences) {
                        occ.lessonId = lessonId
                        batch.set(occurrencesRef.document(), occ.toDocumentMap(timetableId))
                    }
                    // IDs are collected in input order, one for each lesson that reached this
                    // point.
                    ids.add(lessonId)
                }
            }
            ids
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error inserting collaborative lessons", e)
            emptyList()
        }
    }

    /**
     * Updates an existing collaborative lesson and its occurrences in Firestore.
     * Occurrences not present in the new list are deleted.
     *
     * @param lesson The lesson to update (must have valid id and timetable)
     * @param occurrences The new occurrence set for this lesson
     * @param existingOccurrencesIds IDs of existing occurrences (used to detect removals)
     * @return true if the operation succeeded
     */
    fun updateCollaborativeLesson(
        lesson: CollaborativeLesson,
        occurrences: List<CollaborativeLessonOccurrence>,
        existingOccurrencesIds: List<String>
    ): Boolean {
        // A lesson without a timetable returns false with nothing written.
        val timetableId = lesson.timetable?.id ?: return false
        return try {
            val docRef = Firebase.firestore.collection("collaborativeTimetables")
                .document(timetableId)
                .collection("collaborativeLessons")
                .document(lesson.id)

            val occurrencesRef = docRef.collection("collaborativeLessonOccurrences")

            val oldOccurrencesIds = existingOccurrencesIds
            val newOccurrencesIds = occurrences.map { it.id }
            // Removals are the existing IDs missing from the new list; e.g. existing [o1, o2, o3]
            // and new [o2, o4] delete o1 and o3, while o4 is created by the merge set below.
            val deletedOccurrencesIds = oldOccurrencesIds.filter { !newOccurrencesIds.contains(it) }

            // The lesson update, the occurrence sets and the deletes go in one batch, so Firestore
            // applies them together or not at all; update needs the lesson document to exist.
            val batch = Firebase.firestore.batch()
            // Update lesson document
            batch.update(docRef, lesson.toMap())

            // Set/update occurrences
            occurrences.forEach { occ ->
                occ.lessonId = lesson.id
                // With merge, fields absent from the map stay on an existing occurrence document,
                // and a missing document is created.
                batch.set(occurrencesRef.document(occ.id), occ.toDocumentMap(timetableId), SetOptions.merge())
            }

            // Delete removed occurrences
            deletedOccurrencesIds.forEach { occId ->
                batch.delete(occurrencesRef.document(occId))
            }
            batch.commit()
            true
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error updating collaborative lesson", e)
            false
        }
    }

    /**
     * Deletes a collaborative lesson from Firestore.
     *
     * @param lesson The lesson to delete
     * @return true if the operation succeeded
     */
    fun deleteCollaborativeLesson(lesson: CollaborativeLesson): Boolean {
        val timetableId = lesson.timetable?.id ?: return false
        return try {
            val docRef = Firebase.firestore.collection("collaborativeTimetables")
                .document(timetableId)
                .collection("collaborativeLessons")
                .document(lesson.id)

            // Deletes only the lesson document; the call's Task is not awaited, so true means the
            // delete was issued.
            docRef.delete()
            true
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error deleting collaborative lesson", e)
            false
        }
    }

    /**
     * A parsed remote lesson whose timetable, subject and teacher links are still bare IDs,
     * waiting for the lookup lists.
     */
    internal data class LessonWithIds(
        val lesson: Lesson,
        val timetableId: String,
        val subjectId: String?,
        val teacherIds: List<String>?
    ) {
        /**
         * Mutates and returns the same Lesson object. It returns null when the lesson has no
         * occurrences or its timetable is unknown. An unknown subject ID leaves subject null,
         * unknown teacher IDs are dropped (e.g. [t1, t9] with only t1 known gives [t1]), and null
         * teacherIds leaves teachers null.
         */
        fun resolve(
            occurrencesByLessonId: Map<String?, List<LessonOccurrence>>,
            timetablesById: Map<String, Timetable>,
            subjectsById: Map<String, Subject>,
            teachersById: Map<String, Teacher>
        ): Lesson? {
            val occurrences = occurrencesByLessonId[lesson.id].orEmpty()
            if (occurrences.isEmpty()) return null
            val timetable = timetablesById[timetableId] ?: return null
            lesson.timetable = timetable
            lesson.occurrences = occurrences
            lesson.subject = subjectId?.let { subjectsById[it] }
            lesson.teachers = teacherIds
                ?.mapNotNull { teachersById[it] }
            return lesson
        }
    }

    /** Pairs a lesson with its occurrences for bulk insert. */
    data class CollaborativeLessonWithOccurrences(
        val lesson: CollaborativeLesson,
        val occurrences: List<CollaborativeLessonOccurrence>
    )

    // ── LessonSyncController overrides ──

    /**
     * Stops all active Firestore listeners for lessons and occurrences.
     */
    override fun stopListening() {
        Log.d("LessonRepository", "Stopping to listen to remote changes")
        /**
         * The collecting job is cancelled before the listeners are cleared, so no new planner
         * emission can restart a listener afterwards; unlike resetListeners, the remote states
         * keep their last values.
         */
        listenerJob?.cancel()
        listenerJob = null
        timetableListenerJob?.cancel()
        timetableListenerJob = null
        clearListeners()
    }

    /**
     * Starts listening to remote changes, following the sync state and the selected planner.
     * Does nothing if already listening.
     */
    override fun startListening() {
        // Guards against a second collector, which would start duplicate listeners for the same
        // planner.
        if (listenerJob?.isActive == true) return
        Log.d("LessonRepository", "Starting to listen to remote changes")
        listenerJob = scope.launch {
            // The userId and planner values are ignored, but any emission from them re-runs the
            // chain. distinctUntilChanged drops a repeated ID only while a listener is active, so
            // the same planner ID arriving while activeTimetableId is null passes through and
            // restarts its listener.
            combine(
                isRemote,
                userId,
                plannerRepo.combinedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow()
            ) { syncEnabled, _, _, selectedPlannerId ->
                if (syncEnabled) selectedPlannerId else null
            }.distinctUntilChanged { old, new -> old == new && activeTimetableId != null }.collect(NameApplier(this@LessonRepository))
        }
    }

    /**
     * Used when sync is off or no planner is selected; nulling both states makes
     * timetableLessonsFlow null and lessonsFlow empty while sync stays on.
     */
    internal fun resetListeners() {
        clearListeners()
        remoteLessonsState.value = null
        remoteOccurrencesState.value = null
    }

    internal fun startTimetableListener(plannerId: String) {
        // Does nothing when this planner's listener is already recorded as active; otherwise old
        // registrations are removed before the new one starts, so two planners are never followed
        // at once.
        if (plannerId != activeTimetableId) {
            clearListeners()
            launchTimetableListener(plannerId)
        }
    }

    // ── Private listener infrastructure ──

    /**
     * Removes both the lessons and occurrences listeners and forgets the active ID.
     */
    private fun clearListeners() {
        // remove detaches the Firestore snapshot listener; nulling the field lets clearListeners
        // run twice without error.
        lessonsListener?.remove(); lessonsListener = null
        occurrencesListener?.remove(); occurrencesListener = null
        activeTimetableId = null
    }

    /**
     * Starts listening to remote changes for the given ID in the repository scope.
     */
    private fun launchTimetableListener(timetableId: String): Job = scope.launch {
        // Runs LessonListenerRegistration for this ID inside the launched job, so cancelling
        // timetableListenerJob cancels it.
        LessonListenerRegistration(this@LessonRepository, timetableId).runCoroutine()
        // The ID is recorded only if the job was not cancelled meanwhile, so a cancelled setup
        // leaves activeTimetableId null and the same ID is not filtered out later.
        if (isActive) activeTimetableId = timetableId
    }.also { timetableListenerJob = it }

    /** The ids of the documents a snapshot reports as removed. */
    internal fun processChanges(changes: List<DocumentChange>): List<String> =
        changes.filter { it.type == DocumentChange.Type.REMOVED }.map { it.document.id }

    /**
     * Lets the nested handler classes reach the private lessonDao.
     */
    internal suspend fun deleteLessonsLocalFromOuter(ids: List<String>) = lessonDao.deleteLessons(ids)

    internal fun getOccurrenceDao() = lessonOccurrenceDao

    /** Remote lessons removed elsewhere leave the local mirror too; so do removed occurrences. */
    internal suspend fun onLessonsSnapshot(snapshot: QuerySnapshot) = ChangeBatchProcessor(this, snapshot).invokeOn(scope)

    /**
     * Removed occurrence document IDs are deleted from the local occurrence table through the DAO.
     */
    internal suspend fun onLessonOccurrencesSnapshot(snapshot: QuerySnapshot) = ChangeBatchWriter(this, snapshot).invokeOn(scope)

    private suspend fun insertLessonReturningId(lesson: Lesson): String? {
        // The ID comes from the DAO insert.
        val id = lessonDao.insertLesson(lesson)
        return id
    }

    /**
     * True only when the DAO reports at least one changed row; a lesson missing locally gives
     * false and is not inserted.
     */
    private suspend fun updateLessonLocal(lesson: Lesson): Boolean = lessonDao.updateIfExists(lesson) > 0

    private fun insertLessonToFirestore(lesson: Lesson): String? {
        // Documents are keyed by the timetable's planner ID, not the timetable ID; without a
        // timetable or planner nothing is written and null is returned.
        val timetableId = lesson.timetable?.planner?.id ?: return null
        return try {
            // The ID comes from IdGenerator rather than Firestore's own generator.
            val docRef = firestore.collection("syncedPlanners")
                .document(timetableId)
                .collection("lessons")
                .document(IdGenerator.generateId())

            // The set is not awaited, so the ID is returned once the write is issued.
            docRef.set(FirestoreLesson(lesson).toMap())
            docRef.id
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error inserting lesson to Firestore", e)
            null
        }
    }

    private fun updateLessonInFirestore(lesson: Lesson): Boolean {
        val timetableId = lesson.timetable?.planner?.id ?: return false
        return try {
            // set without merge replaces the whole document and creates it if it does not exist.
            firestore.collection("syncedPlanners")
                .document(timetableId)
                .collection("lessons")
                .document(lesson.id)
                .set(FirestoreLesson(lesson).toMap())
            true
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error updating lesson in Firestore", e)
            false
        }
    }

    private fun deleteLessonFromFirestore(lesson: Lesson): Boolean {
        // Uses the same planner-ID path as the insert; a lesson without a planner gives false.
        val timetableId = lesson.timetable?.planner?.id ?: return false
        return try {
            firestore.collection("syncedPlanners")
                .document(timetableId)
                .collection("lessons")
                .document(lesson.id)
                .delete()
            true
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error deleting lesson from Firestore", e)
            false
        }
    }

    private suspend fun deleteLessonLocal(lesson: Lesson): Boolean = lessonDao.deleteLesson(lesson)

    private suspend fun deleteLessonsLocal(lessons: List<Lesson>) {
        lessonDao.deleteLessons(lessons.map { it.id })
    }

    /**
     * Null IDs from the DAO are filtered out, so the result can be shorter than the input.
     */
    private suspend fun insertLessonsLocal(
        lessons: List<Lesson>,
    ): List<String> = lessonDao.insertLessons(lessons).filterNotNull()

    suspend fun deleteLesson(lesson: Lesson): Boolean {
        // isRemote is read once per call, so a sync toggle during the call does not reroute it;
        // delete, insert and update all follow this rule.
        return (if (isRemote.value) {
            deleteLessonFromFirestore(lesson)
        } else {
            deleteLessonLocal(lesson)
        })
    }

    suspend fun insertLesson(lesson: Lesson): String? {
        val id = if (isRemote.value) {
            insertLessonToFirestore(lesson)
        } else {
            insertLessonReturningId(lesson)
        }
        return id
    }

    suspend fun updateLesson(lesson: Lesson): Boolean {
        val success = if (isRemote.value) {
            updateLessonInFirestore(lesson)
        } else {
            updateLessonLocal(lesson)
        }
        return success
    }

    /**
     * The remote path keeps each lesson's own ID as its document ID; the local path returns
     * whatever IDs the DAO insert yields.
     */
    suspend fun syncLessons(lessons: List<Lesson>, replaceExisting: Boolean = true): List<String> {
        val ids = if (isRemote.value) {
            syncLessonsToFirestore(lessons, replaceExisting)
        } else {
            insertLessonsLocal(lessons)
        }
        return ids
    }

    private suspend fun syncLessonsToFirestore(
        lessons: List<Lesson>,
        replaceExisting: Boolean
    ): List<String> {
        val ids = mutableListOf<String>()
        // Lessons without a planner are dropped before chunking; e.g. 950 writable lessons go out
        // in batches of 400, 400 and 150.
        lessons.mapNotNull { lesson ->
            val timetableId = lesson.timetable?.planner?.id ?: return@mapNotNull null
            val doc = firestore.collection("syncedPlanners")
                .document(timetableId)
                .collection("lessons")
                .document(lesson.id)
            doc to FirestoreLesson(lesson).toMap()
        }.chunked(FIREBASE_LIMIT).forEach { chunk ->
            val batch = firestore.batch()
            chunk.forEach { (doc, map) -> batch.set(doc, map) }
            // In both branches batch.set overwrites whole documents; replaceExisting only decides
            // whether the commit is awaited.
            if (replaceExisting) {
                // Not awaited, so every chunk's IDs are reported whatever the commit's outcome.
                batch.commit()
            } else {
                try {
                    batch.commit().await()
                } catch (e: Exception) {
                    Log.e("LessonRepository", "Error inserting lessons to Firestore", e)
                    return@forEach
                }
            }
            // IDs of an awaited commit that failed are left out, so without replaceExisting the
            // result lists what Firestore accepted.
            ids.addAll(chunk.map { (doc, _) -> doc.id })
        }
        return ids
    }

    /**
     * Re-evaluated on each lessonsFlow emission; it gives null whenever the lesson is absent from
     * the currently selected source.
     */
    fun observeLesson(timetableId: String, lessonId: String): LiveData<Lesson?> {
        return lessonsFlow.map { lessons ->
            lessons.firstOrNull {
                it.id == lessonId && it.timetable?.id == timetableId
            }
        }.asLiveData()
    }

    /**
     * Emits an empty list, not nothing, when no lesson belongs to the timetable.
     */
    fun observeLessonsForTimetable(timetableId: String): LiveData<List<Lesson>> {
        return lessonsFlow.map { lessons ->
            lessons.filter { it.timetable?.id == timetableId }
        }.asLiveData()
    }

    /**
     * Parses a Firestore document snapshot into a lesson together with the IDs
     * of its timetable, subject and teachers.
     */
    internal fun parseLessonFromDocument(document: DocumentSnapshot): LessonWithIds? {
        // Documents without a timetableId string are skipped. Teacher IDs that are not strings are
        // dropped, and a missing teacherIds field gives null.
        val timetableId = document.getString("timetableId") ?: return null
        return try {
            val firestoreLesson = FirestoreLesson.fromDocument(document)
            LessonWithIds(
                lesson = firestoreLesson.toLesson(),
                timetableId = timetableId,
                subjectId = document.getString("subjectId"),
                teacherIds = (document.get("teacherIds") as? List<*>)?.mapNotNull { it as? String }
            )
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error parsing lesson from document", e)
            null
        }
    }

    /**
     * Parses a Firestore occurrence snapshot into a LessonOccurrence object.
     */
    internal fun parseOccurrenceFromDocument(document: DocumentSnapshot): LessonOccurrence? {
        return try {
            // The !! turns a null from fromDocument into an exception that the catch below logs,
            // so such a document yields null.
            FirestoreLessonOccurrence.fromDocument(document)?.toLessonOccurrence()!!
        } catch (e: Exception) {
            Log.e("LessonRepository", "Error parsing lesson occurrence from document", e)
            null
        }
    }

    /**
     * Firestore allows at most 500 operations per write batch; 400 keeps each chunk under that.
     */
    companion object {
        /** Maximum number of lessons written per Firestore batch. */
        private const val FIREBASE_LIMIT: Int = 400
    }


    /**
     * Runs the same lesson-removal processing as ChangeBatchProcessor, on the main dispatcher.
     */
    class ChangeSnapshotHandler(private val repository: LessonRepository, private val snapshot: QuerySnapshot) {
        suspend fun invokeOn(scope: CoroutineScope) {
            withContext(Dispatchers.Main) {
                ChangeBatchProcessor(repository, snapshot).invokeOn(this)
            }
        }
    }

    /**
     * Deletes from the local lesson table every document ID the snapshot reports as removed.
     */
    class ChangeBatchProcessor(private val repository: LessonRepository, private val snapshot: QuerySnapshot) {
        suspend fun invokeOn(scope: CoroutineScope) {
            val changes = snapshot.documentChanges
            repository.processChanges(changes).also {
                repository.deleteLessonsLocalFromOuter(it)
            }
        }
    }

    /**
     * Same as ChangeBatchProcessor, applied to the occurrence table.
     */
    class ChangeBatchWriter(private val repository: LessonRepository, private val snapshot: QuerySnapshot) {
        suspend fun invokeOn(scope: CoroutineScope) {
            val processChanges = repository.processChanges(snapshot.documentChanges)
            repository.getOccurrenceDao().deleteOccurrences(processChanges)
        }
    }

    /**
     * Collector for the planner ID chain in startListening.
     */
    class NameApplier(private val repository: LessonRepository) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // Waiting for the old listener job to finish means it can no longer set
            // activeTimetableId or listeners after this point, so the new setup starts from a
            // settled state.
            repository.timetableListenerJob?.cancelAndJoin()
            if (value != null) {
                repository.startTimetableListener(value)
            } else {
                repository.resetListeners()
            }
        }
    }

    class NonBlankNameSelector {
        // Yields the value only while the flag is set and the value isn't blank
        suspend operator fun invoke(flag: Boolean, string: String, unusedName: PlannersState, value: String): String? {
            // E.g. flag true with a value of only spaces gives null, the same as flag false.
            return if (flag && value.isNotBlank()) {
                value
            } else {
                null
            }
        }
    }

    /**
     * Performs the same join as timetableLessonsFlow as a loop: any null input gives null, and
     * lessons that resolve rejects are left out.
     */
    private class LessonAssembler {
        suspend operator fun invoke(
            lessons: List<LessonWithIds>?, occurrences: List<LessonOccurrence>?, timetables: List<Timetable>?,
            subjects: List<Subject>?, teachers: List<Teacher>?
        ): List<Lesson>? {
            if (timetables == null || subjects == null || teachers == null || occurrences == null || lessons == null) {
                return null
            }

            val timetablesById = timetables.associateBy { it.id }
            val subjectsById = subjects.associateBy { it.id }
            val teachersById = teachers.associateBy { it.id }
            val occurrencesByLesson = occurrences.groupBy { it.lessonId }
            val result = ArrayList<Lesson>()

            for (lesson in lessons) {
                lesson.resolve(occurrencesByLesson, timetablesById, subjectsById, teachersById)?.let { lesson ->
                    result.add(lesson)
                }
            }

            return result
        }
    }

    class FallbackListSelector {
        /**
         * With the flag set it returns the fallback, or an empty list if that is null; otherwise
         * it returns list unchanged, null included.
         */
        suspend operator fun <T> invoke(flag: Boolean, list: List<T>?, fallback: List<T>?): List<T>? {
            return if (flag) fallback ?: emptyList() else list
        }
    }

    class PreferredListSelector {
        /**
         * Behaves exactly like FallbackListSelector.
         */
        suspend operator fun <T> invoke(flag: Boolean, list: List<T>?, fallback: List<T>?): List<T>? {
            return if (flag) fallback ?: emptyList() else list
        }
    }

    class DelayedWriteTask(private val repository: LessonRepository) {
        suspend fun invokeOn(scope: CoroutineScope) {
            // The debounce writes only a list that stays unchanged for a second through
            // LessonWriter; collecting a StateFlow never completes, so this suspends until
            // cancelled.
            repository.getLessonsFlow().debounce(1000L).collect(LessonWriter)
        }
    }

    /**
     * Cold wrapper: each collection collects inner and passes on only the lessons whose timetable
     * ID equals name.
     */
    class TimetableLessonFlow(private val inner: Flow<List<Lesson>>, private val name: String) : Flow<List<Lesson>> {
        override suspend fun collect(collector: FlowCollector<List<Lesson>>) {
            val collector = TimetableLessonFilter(collector, name)
            inner.collect(collector)
        }

        class TimetableLessonFilter(private val collector: FlowCollector<List<Lesson>>, private val name: String) :
            FlowCollector<List<Lesson>> {
            override suspend fun emit(value: List<Lesson>) {
                val filtered = ArrayList<Lesson>()

                for (item in value) {
                    if (item.timetable?.id == name) {
                        filtered.add(item)
                    }
                }

                // An empty list is still emitted when nothing matches, so collectors see the
                // timetable becoming empty.
                collector.emit(filtered)
            }
        }
    }

    /**
     * Emits, for each list from inner, the matching lesson or null.
     */
    class MatchingLessonFlow(
        private val inner: Flow<List<Lesson>>,
        private val lessonId: String,
        private val timetableId: String
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            val collector = MatchingLessonFinder(collector, lessonId, timetableId)
            inner.collect(collector)
        }

        class MatchingLessonFinder(
            private val collector: FlowCollector<Any?>,
            private val lessonId: String,
            private val timetableId: String
        ) : FlowCollector<List<Lesson>> {
            // Emits the first lesson with the given id in the given timetable, or null
            override suspend fun emit(value: List<Lesson>) {
                var lesson: Any? = null

                for (element in value) {
                    if (element.id == lessonId) {
                        val timetable = element.timetable
                        // A lesson without a timetable leaves this null, which never equals the
                        // non-null timetableId, so such lessons never match.
                        var timetableId: String? = null

                        if (timetable != null) {
                            timetableId = timetable.id
                        }

                        if (timetableId == this.timetableId) {
                            lesson = element
                            break
                        }
                    }
                }

                collector.emit(lesson)
            }
        }
    }

    /**
     * Writes each received lesson list into the default Realm.
     */
    object LessonWriter : FlowCollector<List<Lesson>?> {
        override suspend fun emit(value: List<Lesson>?) {
            saveLessons(value)
        }

        suspend fun saveLessons(list: List<Lesson>?) {
            // A null list returns before any Realm instance is opened.
            if (list == null) return
            // Each call opens its own default Realm instance and closes it after the insert.
            val realm = Realm.getDefaultInstance()
            realm.asDoubleQuery().insertLessons(list)
            realm.close()
        }
    }
}
