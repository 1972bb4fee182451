/*
 * Keeps one merged list of homework, exam and reminder events and serves it to callers as
 * snapshots or as LiveData filtered by planner, id, date or subject. Three DAO streams merge into
 * rawEventsFlow, which feeds eventsFlow; reads go through these two flows, while each write picks
 * Firestore or the local DAOs by the current value of isRemote. Once startListening runs, a
 * collector follows the sync flag, the user and the selected planner, and keeps at most one
 * Firestore snapshot listener on that planner's events collection. Each snapshot is parsed, bound
 * to planner and subject objects from plannersAndSubjectsFlow, and written to Realm. The listener
 * fields are shared state, set and cleared only through startListening, stopListening,
 * clearListener and launchPlannerListener.
 */
package app.attendance

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import zalbevik.android.gradehelper.data.firestore.model.FirestoreExam
import zalbevik.android.gradehelper.data.firestore.model.FirestoreHomework
import zalbevik.android.gradehelper.data.firestore.model.FirestoreReminder
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Metadata
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import io.realm.Realm
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import dao.DateQuery
import dao.LongQuery
import dao.SetQuery
import app.entity.ExamEntity
import app.entity.HomeworkRealm
import app.entity.ReminderRealm
import app.firestore.IdGenerator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce

/**
 * The default scope uses a SupervisorJob, so one failed child coroutine does not cancel the
 * others. The Eagerly-started flows below run in this scope for as long as it lives.
 * startListening and stopListening fulfil LessonSyncController.
 */
class ExamRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    subjectRepo: SubjectRepository,
    private val homeworkDao: LongQuery,
    private val examDao: DateQuery,
    private val reminderDao: SetQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
) : BaseRepository(context, externalScope), LessonSyncController {

    /**
     * combine emits only after each of the three DAO sources has emitted once, so until then the
     * value stays the empty initial list. The order is homeworks, then exams, then reminders, and
     * nothing is deduplicated.
     */
    private val rawEventsFlow: StateFlow<List<CalendarEvent>> = combine(
        homeworkDao.observeAllLive().asFlow(),
        examDao.getAllExamsLive().asFlow(),
        reminderDao.observeAll().asFlow()
    ) { homeworks, exams, reminders ->
        homeworks + exams + reminders
    }.stateIn(
        scope = externalScope, started = SharingStarted.Eagerly, initialValue = emptyList()
    )
    /**
     * Mirrors the selected-planner LiveData, filled by the observer in init; its value is not
     * read, but each change makes plannersAndSubjectsFlow recompute.
     */
    private val selectedPlannerFlow = MutableStateFlow<String?>(null)
    /**
     * Listener state: the collector job from startListening, the live Firestore registration, and
     * the planner it watches. They are set in launchPlannerListener and reset in clearListener and
     * stopListening.
     */
    private var remoteListenJob: Job? = null
    private var listenerRegistration: ListenerRegistration? = null
    private var listenedPlannerId: String? = null

    /**
     * Lookup maps by id used to bind parsed Firestore events. A null source list becomes an empty
     * map, and with duplicate ids associateBy keeps the last entry. The value is null until the
     * first combine, and snapshots arriving before then are ignored.
     */
    private val plannersAndSubjectsFlow: StateFlow<Pair<Map<String, Planner>, Map<String, Subject>>?> =
        combine(
            selectedPlannerFlow,
            plannerRepo.syncedPlanners,
            subjectRepo.getLookupFlow()
        ) { _, sharedPlanners, subjectsBundle ->
            Pair(sharedPlanners.orEmpty().associateBy { it.id }, subjectsBundle.orEmpty().associateBy { it.id })
        }.stateIn(scope = externalScope, started = SharingStarted.Eagerly, initialValue = null)

    /**
     * Passes on only the local list. The other two inputs only trigger a recompute, and since a
     * StateFlow drops a value equal to its current one, an equal list is not emitted again.
     */
    private val eventsFlow: StateFlow<List<CalendarEvent>> =
        combine(
            isRemote,
            rawEventsFlow,
            plannersAndSubjectsFlow
        ) { _, localEvents, _ ->
            localEvents
        }.stateIn(scope = externalScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    init {
        externalScope.launch {
            withContext(Dispatchers.Main) {
                // observeForever has to be called on the main thread, which is why this hop to
                // Dispatchers.Main is needed.
                plannerRepo.selectedPlannerIdPref.observeForever { plannerId ->
                    selectedPlannerFlow.value = plannerId
                }
            }
        }
    }

    companion object {
        private const val TAG = "EventRepository"
    }

    /**
     * Cancels the collector first, so no new listener can start after clearListener removes the
     * current one.
     */
    override fun stopListening() {
        Log.d(TAG, "Stopping to listen to remote changes")
        remoteListenJob?.cancel()
        remoteListenJob = null
        clearListener()
    }

    override fun startListening() {
        val existing = remoteListenJob
        // A second call while the collector is still active is a no-op, so only one collector
        // follows the planner settings.
        if (existing != null && existing.isActive) return

        Log.d(TAG, "Starting to listen to remote changes")
        // Listening is wanted only when sync is on and a user is present; otherwise the planner id
        // is mapped to null. combinedPlanners' value is ignored, but its emissions re-run the
        // mapping, and distinctUntilChanged drops repeats of the same id.
        remoteListenJob = scope.launch {
            combine(
                isRemote,
                userId,
                plannerRepo.combinedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow()
            ) { syncEnabled, user, _, plannerId -> if (syncEnabled && user != null) plannerId else null }
                .distinctUntilChanged()
                .collect { plannerId ->
                    if (plannerId == null) {
                        // Sync off, no user or no selected planner: the current Firestore
                        // listener, if any, is removed.
                        clearListener()
                    } else if (plannerId != listenedPlannerId) {
                        // The id is checked against listenedPlannerId, so a repeated id keeps the
                        // existing registration.
                        launchPlannerListener(plannerId)
                    }
                }
        }
    }

    /**
     * LOCAL reads the raw DAO list; any other source, null included, reads eventsFlow. toList
     * returns a snapshot that later emissions do not change.
     */
    fun getEvents(source: BaseRepository.DataSource?): List<CalendarEvent> {
        return when (source) {
            BaseRepository.DataSource.LOCAL -> rawEventsFlow.value.toList()
            else -> eventsFlow.value.toList()
        }
    }

    /**
     * Each call builds a new LiveData that collects eventsFlow while it is observed. Events with
     * no planner never match.
     */
    fun getEventsForPlanner(plannerId: String): LiveData<List<CalendarEvent>> {
        return eventsFlow
            .map { events ->
                events.filter { it.planner?.id == plannerId }
            }
            .asLiveData()
    }

    /**
     * Emits null while no event in eventsFlow has both this id and this planner.
     */
    fun getEvent(plannerId: String, eventId: String): LiveData<CalendarEvent?> {
        return eventsFlow
            .map { events ->
                events.firstOrNull { it.id == eventId && it.planner?.id == plannerId }
            }
            .asLiveData()
    }

    /**
     * Both bounds are inclusive and a null bound leaves that side open. For example, start 3 March
     * and end 5 March keep events dated on the 3rd and the 5th.
     */
    fun getEventsInRange(
        plannerId: String, start: LocalDate?, end: LocalDate?
    ): LiveData<List<CalendarEvent>> {
        val filtered = if (start != null && end != null) {
            eventsFlow.map { events -> events.filter { it.planner?.id == plannerId && it.date >= start && it.date <= end } }
        } else if (start != null) {
            eventsFlow.map { events -> events.filter { it.planner?.id == plannerId && it.date >= start } }
        } else if (end != null) {
            eventsFlow.map { events -> events.filter { it.planner?.id == plannerId && it.date <= end } }
        } else {
            eventsFlow.map { events -> events.filter { it.planner?.id == plannerId } }
        }
        return filtered.asLiveData()
    }

    fun getEventsForSubject(
        subjectId: String, start: LocalDate, end: LocalDate
    ): LiveData<List<CalendarEvent>> {
        // The date and subject filtering is done by DateSubjectFlow over eventsFlow.
        return DateSubjectFlow(eventsFlow, start, end, subjectId).asLiveData()
    }

    /**
     * One-shot variant of the LiveData readers; it reads the chosen source's value once and does
     * not follow later changes.
     */
    fun getEventsForDate(
        plannerId: String,
        date: LocalDate,
        source: BaseRepository.DataSource? = null
    ): List<CalendarEvent> {
        return getEvents(source)
            .filter { it.date == date && it.planner?.id == plannerId }
    }

    /**
     * Returns the first event matching both ids, or null when none matches.
     */
    fun findEvent(
        plannerId: String,
        eventId: String,
        source: BaseRepository.DataSource? = null
    ): CalendarEvent? {
        return getEvents(source).firstOrNull { it.planner?.id == plannerId && it.id == eventId }
    }

    fun listEventsForPlanner(
        plannerId: String,
        source: BaseRepository.DataSource? = null
    ): List<CalendarEvent> {
        return getEvents(source).filter { it.planner?.id == plannerId }
    }

    /**
     * Same inclusive and open-ended rules as getEventsInRange, applied once to the snapshot for
     * the given source.
     */
    fun listEventsInRange(
        plannerId: String,
        start: LocalDate?,
        end: LocalDate?,
        source: BaseRepository.DataSource?
    ): List<CalendarEvent> {
        val events = getEvents(source)
        return if (start != null && end != null) {
            events.filter { it.planner?.id == plannerId && it.date >= start && it.date <= end }
        } else if (start != null) {
            events.filter { it.planner?.id == plannerId && it.date >= start }
        } else if (end != null) {
            events.filter { it.planner?.id == plannerId && it.date <= end }
        } else {
            events.filter { it.planner?.id == plannerId }
        }
    }

    /**
     * isRemote is read once at call time; the four writers below branch the same way. A null
     * result means no id was produced, for example when a remote event has no planner.
     */
    suspend fun insertEvent(event: CalendarEvent): String? {
        val insertedId = if (isRemote.value) {
            insertEventToFirestore(event)
        } else {
            insertIntoDatabase(event)
        }

        return insertedId
    }

    suspend fun updateEvent(event: CalendarEvent): Boolean {
        val updated = if (isRemote.value) {
            updateEventInFirestore(event)
        } else {
            updateEventInDatabase(event)
        }

        return updated
    }

    /**
     * Only ClassEvent and ExamEvent can be rescheduled; for an Exam both branches return null.
     */
    suspend fun rescheduleEvent(event: CalendarEvent, time: LocalDateTime): CalendarEvent? {
        val rescheduled = if (isRemote.value) {
            rescheduleInFirestore(event, time)
        } else {
            rescheduleLocal(event, time)
        }

        return rescheduled
    }

    suspend fun deleteEvent(event: CalendarEvent): Boolean {
        val succeeded = if (isRemote.value) {
            deleteEventInFirestore(event)
        } else {
            deleteLocalEvent(event)
        }

        return succeeded
    }

    /**
     * ids from the chosen path, which can be fewer than the input events: unplannered events are
     * skipped remotely and null ids are dropped locally.
     */
    suspend fun insertEvents(events: List<CalendarEvent>, sync: Boolean = true): List<String> {
        val ids = if (isRemote.value) {
            syncEventsToFirestore(events, sync)
        } else {
            insertEventsLocally(events)
        }

        return ids
    }

    // A copy is changed: the cached event stays as it was, so the stored change reaches the
    // event's observers as a new value.
    private fun findEventCopy(plannerId: String, eventId: String): CalendarEvent? =
        when (val found = findEvent(plannerId, eventId)) {
            is ClassEvent -> found.copy()
            is Exam -> found.copy()
            is ExamEvent -> found.copy()
            // The when lists no else branch, so these three types are the only subclasses of
            // CalendarEvent.
            null -> null
        }

    /**
     * A null metadata list stays null, and every entry equal to the attachment is removed before
     * the copy is written through updateEvent.
     */
    suspend fun removeAttachment(plannerId: String, eventId: String, attachment: Metadata): Boolean {
        val event = findEventCopy(plannerId, eventId) ?: return false
        event.metadata = event.metadata?.filter { it != attachment }

        return updateEvent(event)
    }

    /**
     * For example, metadata [a, b, c] saved with b gives [a, c, b]: the attachment moves to the
     * end.
     */
    suspend fun saveAttachment(plannerId: String, eventId: String, attachment: Metadata): Boolean {
        val event = findEventCopy(plannerId, eventId) ?: return false
        // Replaces an equal attachment, or appends it when missing
        event.metadata = event.metadata.orEmpty().filter { it != attachment }.toMutableList().let {
            it.add(attachment)
            it.toList()
        }

        return updateEvent(event)
    }

    /**
     * The document id comes from IdGenerator, not from event.id, and it is the value returned. set
     * is not awaited, so the id is returned as soon as the write is issued.
     */
    private fun insertEventToFirestore(event: CalendarEvent): String? {
        val plannerId = event.planner?.id ?: return null

        return try {
            val id = IdGenerator.generateId()
            val document = firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("events")
                .document(id)

            // Each event type has its own Firestore model; the exam model uses toFirestoreMap and
            // the other two use toMap.
            val data = when (event) {
                is ClassEvent -> FirestoreHomework(event).toMap()
                is Exam -> FirestoreExam(event).toFirestoreMap()
                is ExamEvent -> FirestoreReminder(event).toMap()
            }
            document.set(data)
            id
        } catch (e: Exception) {
            Log.e(TAG, "Error inserting event to Firestore", e)

            null
        }
    }

    /**
     * Overwrites the document under the event's own id with set, so the whole mapped document is
     * replaced, not merged. Without a planner the method returns false before any write.
     */
    private fun updateEventInFirestore(event: CalendarEvent): Boolean {
        val plannerId = event.planner?.id ?: return false

        return try {
            val document = firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("events")
                .document(event.id)

            val data = when (event) {
                is ClassEvent -> FirestoreHomework(event).toMap()
                is Exam -> FirestoreExam(event).toFirestoreMap()
                is ExamEvent -> FirestoreReminder(event).toMap()
            }
            document.set(data)

            true
        } catch (e: Exception) {
            Log.e(TAG, "Error updating event in Firestore", e)

            false
        }
    }

    /**
     * Issues the delete without awaiting it; true means the call was made.
     */
    private fun deleteEventInFirestore(event: CalendarEvent): Boolean {
        val plannerId = event.planner?.id ?: return false

        return try {
            firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("events")
                .document(event.id)
                .delete()

            true
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting event in Firestore", e)

            false
        }
    }

    /**
     * Unlike insertEventToFirestore, documents are keyed by each event's existing id. Events with
     * no planner are left out of the batches.
     */
    private suspend fun syncEventsToFirestore(events: List<CalendarEvent>, sync: Boolean): List<String> {
        val writes = events.mapNotNull { event ->
            val plannerId = event.planner?.id
            if (plannerId != null) {
                val document = firestore.collection("syncedPlanners")
                    .document(plannerId)
                    .collection("events")
                    .document(event.id)
                val data = when (event) {
                    is ClassEvent -> FirestoreHomework(event).toMap()
                    is Exam -> FirestoreExam(event).toFirestoreMap()
                    is ExamEvent -> FirestoreReminder(event).toMap()
                }
                document to data
            } else {
                null
            }
        }

        // Firestore limits a batch to 500 writes, so writes are split into chunks of 400. For
        // example, 950 writes give chunks of 400, 400 and 150, each committed as its own batch.
        return writes.chunked(400).flatMap { chunk ->
            val batch = firestore.batch()
            for ((document, data) in chunk) {
                batch.set(document, data)
            }
            // With sync true, the commit is started without waiting and the chunk's ids are
            // returned at once. Otherwise it waits, and a failed chunk adds no ids.
            if (sync) {
                batch.commit()
            } else {
                try {
                    batch.commit().await()
                } catch (e: Exception) {
                    Log.e(TAG, "Error inserting events to Firestore", e)
                    // Returns only from this chunk's lambda, so the remaining chunks are still
                    // written.
                    return@flatMap emptyList()
                }
            }
            chunk.map { it.first.id }
        }
    }

    /**
     * The event is rebuilt through its Firestore model with the new completion time, written under
     * the same document id, and returned as a new object from toRealm instead of the input.
     */
    private fun rescheduleInFirestore(event: CalendarEvent, time: LocalDateTime): CalendarEvent? {
        val plannerId = event.planner?.id ?: return null

        return try {
            val document = firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("events")
                .document(event.id)

            when (event) {
                is ClassEvent -> {
                    val updatedFirestore = FirestoreHomework(event)
                    updatedFirestore.completedOn = time

                    document.set(updatedFirestore.toMap())

                    updatedFirestore.toRealm()
                }

                is ExamEvent -> {
                    val updatedFirestore = FirestoreReminder(event)
                    updatedFirestore.setCompletedOn(time)

                    document.set(updatedFirestore.toMap())

                    updatedFirestore.toRealm()
                }

                else -> null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error updating event in Firestore", e)

            null
        }
    }

    /**
     * The DAOs decide what is returned; an Exam gets null.
     */
    private suspend fun rescheduleLocal(event: CalendarEvent, time: LocalDateTime): CalendarEvent? {
        return when (event) {
            is ClassEvent -> {
                homeworkDao.updateDueTime(event, time)
            }

            is ExamEvent -> {
                reminderDao.updateDueTime(event, time)
            }

            else -> null
        }
    }

    private suspend fun insertIntoDatabase(event: CalendarEvent): String? {
        return when (event) {
            is ClassEvent -> homeworkDao.insertHomework(event)
            is Exam -> examDao.insertExam(event)
            is ExamEvent -> reminderDao.insert(event)
        }
    }

    /**
     * Inserts one event at a time; an event whose insert yields null is left out of the returned
     * ids.
     */
    private suspend fun insertEventsLocally(events: List<CalendarEvent>): List<String> {
        return events.mapNotNull { event ->
            when (event) {
                is ClassEvent -> homeworkDao.insertHomework(event)
                is Exam -> examDao.insertExam(event)
                is ExamEvent -> reminderDao.insert(event)
            }
        }
    }

    /**
     * Each DAO returns a count, and any count above zero means success.
     */
    private suspend fun updateEventInDatabase(event: CalendarEvent): Boolean {
        val updatedRows = when (event) {
            is ClassEvent -> homeworkDao.updateIfExists(event)
            is Exam -> examDao.upsertExam(event)
            is ExamEvent -> reminderDao.update(event)
        }
        return updatedRows > 0
    }

    private suspend fun deleteLocalEvent(event: CalendarEvent): Boolean {
        return when (event) {
            is ClassEvent -> homeworkDao.deleteHomework(event)
            is Exam -> examDao.deleteExam(event)
            is ExamEvent -> reminderDao.delete(event)
        }
    }

    /**
     * The same id list goes to all three DAOs, since an id alone does not say which kind of event
     * it belongs to.
     */
    private suspend fun deleteEventsLocally(ids: List<String>) {
        homeworkDao.deleteByIds(ids)
        examDao.deleteExams(ids)
        reminderDao.deleteAll(ids)
    }

    private fun clearListener() {
        listenerRegistration?.remove()
        listenerRegistration = null
        // Reset here so that the same planner id is no longer equal to listenedPlannerId and can
        // be registered again later.
        listenedPlannerId = null
    }

    /**
     * Receives both snapshot results and debounced eventsFlow lists. null means no snapshot data
     * and skips the write.
     */
    private fun saveToRealm(
        events: List<CalendarEvent>?
    ) {
        if (events == null) return

        val homeworks = events.filterIsInstance<ClassEvent>().map { HomeworkRealm(it) }
        val exams = events.filterIsInstance<Exam>().map { ExamEntity(it) }
        val reminders = events.filterIsInstance<ExamEvent>().map { ReminderRealm(it) }

        // The three lists are written in one transaction, and use closes the Realm instance
        // afterwards.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { transaction ->
                try {
                    // insertOrUpdate overwrites rows with the same primary key, so a repeated
                    // snapshot replaces earlier copies instead of duplicating them. An exception
                    // is logged inside the transaction instead of being thrown.
                    transaction.insertOrUpdate(homeworks)
                    transaction.insertOrUpdate(exams)
                    transaction.insertOrUpdate(reminders)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to insert events", e)
                }
            }
        }
    }

    /**
     * Runs in a launched coroutine, so the old registration is removed and the new one is set
     * shortly after the caller returns.
     */
    private fun launchPlannerListener(plannerId: String): Job = scope.launch {
        clearListener()
        listenedPlannerId = plannerId
        listenerRegistration = firestore.collection("syncedPlanners")
            .document(plannerId)
            .collection("events")
            .addSnapshotListener { snapshot, _ ->
                val lookup = plannersAndSubjectsFlow.value ?: return@addSnapshotListener
                // Documents that fail to parse, or whose planner is not in the lookup, are left
                // out of the list.
                val events = snapshot?.documents
                    ?.mapNotNull(::parseEventFromDocument)
                    ?.mapNotNull { it.bind(lookup.first, lookup.second) }
                saveToRealm(events)
            }
    }

    private fun parseEventFromDocument(document: DocumentSnapshot): EventWithPlannerId? {
        // The planner id is read from the document path: for syncedPlanners/p1/events/e1, parent
        // is the events collection and its parent is document p1.
        val plannerId = document.reference.parent.parent?.id ?: return null

        return try {
            // Any unknown eventKind, missing kind or null fromDocument result ends in a
            // NullPointerException from !!, which the catch below turns into a null result.
            val event = when (document.getString("eventKind")) {
                "homework" -> {
                    FirestoreHomework.fromDocument(document)!!.toRealm()
                }

                "exam" -> {
                    FirestoreExam.fromDocument(document)!!.toRealmExam()
                }

                "reminder" -> {
                    FirestoreReminder.fromDocument(document)!!.toRealm()
                }

                else -> null
            }!!

            // A missing subjectId is kept as null and later leaves the subject unset.
            val subjectId = document.getString("subjectId")

            EventWithPlannerId(event, plannerId, subjectId)
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing event from document", e)
            null
        }
    }

    /**
     * Holds a parsed event with the ids needed to attach the Planner and Subject objects in bind.
     */
    private data class EventWithPlannerId(
        val event: CalendarEvent,
        val plannerId: String,
        val subjectId: String?
    ) {
        /**
         * Changes the event in place and returns it; null means its planner is not in the map, so
         * the event is dropped.
         */
        fun bind(plannersById: Map<String, Planner>, subjectsById: Map<String, Subject>): CalendarEvent? {
            val planner = plannersById[plannerId] ?: return null

            event.planner = planner

            // Only ClassEvent and Exam get a subject; an unknown or missing subjectId sets it to
            // null.
            when (event) {
                is ClassEvent -> {
                    event.subject = if (subjectId != null) {
                        subjectsById[subjectId]
                    } else null
                }
                is Exam -> {
                    event.subject = if (subjectId != null) {
                        subjectsById[subjectId]
                    } else null
                }
                else -> {}
            }

            return event
        }
    }


    // Stores the latest events once the source flow has been quiet for one second.
    inner class DebouncedCollect {

        /**
         * For example, emissions at 0 ms and 300 ms followed by silence store only the 300 ms
         * list, at about 1300 ms.
         */
        suspend operator fun invoke(scope: CoroutineScope) {
            eventsFlow
                .debounce(1000L)
                .collect(ResultSink())
        }

        /**
         * Every debounced list is passed straight to saveToRealm.
         */
        inner class ResultSink : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                saveToRealm(value)
            }
        }
    }

    /**
     * Keeps the order list1, list2, list3, and keeps duplicates.
     */
    class CombineLists {
        suspend fun combine(
            list1: List<CalendarEvent>,
            list2: List<CalendarEvent>,
            list3: List<CalendarEvent>
        ): List<CalendarEvent> {
            return buildList {
                addAll(list1)
                addAll(list2)
                addAll(list3)
            }
        }
    }

    // Picks the second list (or an empty one) when the flag is set, otherwise the first.
    class SelectList {
        /**
         * When the flag is false and list1 is null, the result is null; only the flag-true branch
         * replaces null with an empty list.
         */
        suspend fun select(
            flag: Boolean,
            list1: List<CalendarEvent>?,
            list2: List<CalendarEvent>?
        ): List<CalendarEvent>? {
            return if (flag) {
                list2 ?: emptyList()
            } else {
                list1
            }
        }
    }

    // Emits the event with the given id in the given planner, or null.
    class PlannerIdFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val eventId: String,
        private val plannerId: String
    ) : Flow<CalendarEvent?> {
        /**
         * Cold: each collect subscribes to the upstream again and emits one value, possibly null,
         * for every upstream list.
         */
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<CalendarEvent?>) {
            flow.collect(PlannerIdFilterCollector(collector, eventId, plannerId))
        }

        class PlannerIdFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<CalendarEvent?>,
            private val eventId: String,
            private val plannerId: String
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                val filtered = value.firstOrNull {
                    it.id == eventId && it.planner?.id == plannerId
                }
                collector.emit(filtered)
            }
        }
    }

    /**
     * Emits, for each upstream list, only the events whose planner id matches; events with no
     * planner are dropped.
     */
    class PlannerNameFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val plannerId: String
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(PlannerNameFilterCollector(collector, plannerId))
        }

        class PlannerNameFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val plannerId: String
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                val filtered = value.filter { it.planner?.id == plannerId }
                collector.emit(filtered)
            }
        }
    }

    /**
     * Both dates are inclusive, as in getEventsInRange.
     */
    class DateRangeFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val startDate: java.time.LocalDate,
        private val endDate: java.time.LocalDate
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(DateRangeFilterCollector(collector, startDate, endDate))
        }

        class DateRangeFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val startDate: java.time.LocalDate,
            private val endDate: java.time.LocalDate
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                val filtered = value.filter { it.date >= startDate && it.date <= endDate }
                collector.emit(filtered)
            }
        }
    }

    /**
     * Keeps events on or after startDate for each upstream list.
     */
    class DateFromFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val startDate: java.time.LocalDate
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(DateFromFilterCollector(collector, startDate))
        }

        class DateFromFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val startDate: java.time.LocalDate
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                val filtered = value.filter { it.date >= startDate }
                collector.emit(filtered)
            }
        }
    }

    /**
     * Keeps events on or before endDate for each upstream list.
     */
    class DateToFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val endDate: java.time.LocalDate
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(DateToFilterCollector(collector, endDate))
        }

        class DateToFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val endDate: java.time.LocalDate
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                val filtered = value.filter { it.date <= endDate }
                collector.emit(filtered)
            }
        }
    }

    /**
     * Filters by planner id in the same way as PlannerNameFilterFlow, one filtered list for each
     * upstream emission.
     */
    class PlannerNameMatchFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val plannerId: String
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(PlannerNameMatchCollector(collector, plannerId))
        }

        class PlannerNameMatchCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val plannerId: String
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                val filtered = value.filter { it.planner?.id == plannerId }
                collector.emit(filtered)
            }
        }
    }
}
