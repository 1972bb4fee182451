/*
 * Keeps the holidays of synced planners, either in a local Realm cache through the DAO or in
 * Firestore under syncedPlanners/{plannerId}/holidays, depending on isRemote. Reads go through
 * combinedHolidays, which hands out one source or the other. Writes check isRemote when they are
 * called and go to Firestore or the DAO. startListening keeps a single Firestore snapshot listener
 * on the selected planner. Each snapshot replaces remoteHolidays and mirrors its changes into
 * Realm, and a debounced collector also writes the joined remote list into Realm.
 */
package app.attendance

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import dao.IntQuery
import com.google.firebase.firestore.DocumentChange
import app.livedata.combine.ListState
import app.planner.data.asIntQuery
import app.firestore.IdGenerator
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import zalbevik.android.gradehelper.data.firestore.model.FirestoreHoliday
import zalbevik.android.gradehelper.realm.Holiday
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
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

class HolidayRepository(
    context: Context,
    private val plannerRepo: PlannerRepository,
    private val holidayDao: IntQuery,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : BaseRepository(context, externalScope), LessonSyncController {
    /**
     * Planner id of the live Firestore registration, or null when there is none. listenToHolidays
     * uses it to skip re-registering, and startListening's distinctUntilChanged uses it to let an
     * equal id through again once it has been cleared.
     */
    private var currentPlannerId: String? = null
    /**
     * Job collecting the inputs in startListening; while it is active, startListening returns at
     * once.
     */
    private var listenerJob: Job? = null
    /**
     * Latest listenToHolidays launch; it is cancelled and joined before the next launch or stop,
     * so only one registration attempt runs at a time.
     */
    private var holidayListenJob: Job? = null
    /**
     * Realm cache as an eagerly started StateFlow, so .value is current in getHolidaysBySource
     * even with no collector; it starts as an empty list.
     */
    private val cachedHolidays = holidayDao.getAllHolidaysLive()
        .asFlow()
        .stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    private var listenerRegistration: ListenerRegistration? = null
    /**
     * Parsed snapshot documents; items stays null until the first snapshot arrives.
     */
    private val remoteHolidays = MutableStateFlow(ListState<HolidayWithPlannerId>(null))
    /**
     * Null while syncedPlanners is null or no snapshot has arrived. Holidays whose plannerId has
     * no synced planner are dropped. Example: three parsed holidays, two of whose planner ids are
     * synced, give a list of two with planner set.
     */
    private val remoteWithPlanners: StateFlow<List<Holiday>?> = remoteHolidays.combine(
        plannerRepo.syncedPlanners,
    ) { holidaysWithPlannerId, planners ->
        val plannersById = planners?.associateBy { it.id } ?: return@combine null
        holidaysWithPlannerId.items
            ?.mapNotNull { holiday ->
                val planner = plannersById[holiday.plannerId] ?: return@mapNotNull null

                // apply mutates the parsed Holiday in place rather than copying it.
                return@mapNotNull holiday.holiday.apply {
                    this.planner = planner
                }
            }
    }.stateIn(externalScope, SharingStarted.Eagerly, null)

    /**
     * Remote mode picks the source: remote shows only the remote list (empty while it is still
     * null), local shows the Realm cache. The two are never merged.
     */
    private val combinedHolidays = combine(
        isRemote,
        cachedHolidays,
        remoteWithPlanners,
    ) { isConnected, cachedHolidays, remoteHolidays ->
        return@combine ListState(
            when (isConnected) {
                true -> remoteHolidays ?: emptyList()
                false -> cachedHolidays
            },
        )
    }.stateIn(externalScope, SharingStarted.Eagerly, ListState(emptyList()))

    /**
     * The delete is started but not awaited, so true only means the request was issued; only
     * exceptions thrown synchronously reach the catch. A holiday without a planner gives false.
     */
    private fun deleteHolidayRemote(holiday: Holiday): Boolean {
        val plannerId = holiday.planner?.id ?: return false
        return try {
            val plannerRef = firestore
                .collection("syncedPlanners")
                .document(plannerId)
            plannerRef.collection("holidays")
                .document(holiday.id)
                .delete()
            true
        } catch (e: Exception) {
            Log.e("HolidayRepository", "Error deleting holiday from Firestore", e)
            false
        }
    }

    suspend fun deleteHoliday(holiday: Holiday): Boolean {
        // The remote mode read here decides the path for this call only.
        val result = when (this.isRemote.value) {
            true -> this.deleteHolidayRemote(holiday)
            false -> this.deleteHolidayLocal(holiday)
        }

        return result
    }

    private suspend fun deleteHolidayLocal(holiday: Holiday): Boolean {
        return holidayDao.deleteHoliday(holiday)
    }

    private suspend fun saveHolidaysLocal(holidays: List<Holiday>) {
        holidayDao.insertHolidays(holidays)
    }

    /**
     * Re-emits on every change of combinedHolidays; items is non-null there because every
     * ListState built in that combine holds a list.
     */
    fun holidaysFlowForPlanner(plannerId: String): Flow<List<Holiday>> {
        return combinedHolidays.map {
            it.items!!.filter { holiday -> holiday.planner?.id == plannerId }
        }
    }

    /**
     * LOCAL always reads the Realm cache; any other value, including null, reads combinedHolidays,
     * which is the remote list when isRemote is true. Either way a fresh list is returned.
     */
    fun getHolidaysBySource(
        source: DataSource?,
    ): List<Holiday> {
        return if (source == DataSource.LOCAL) {
            cachedHolidays.value
                .toList()
        } else {
            combinedHolidays.value.items!!.toList()
        }
    }

    /**
     * Linear search of the chosen source for a matching planner id and holiday id; lessonId is
     * compared with the holiday's id. Returns null when nothing matches.
     */
    fun findHoliday(
        plannerId: String,
        lessonId: String,
        source: DataSource? = null,
    ): Holiday? {
        val holidays = getHolidaysBySource(source)
        return holidays.firstOrNull {
            it.planner?.id == plannerId && it.id == lessonId
        }
    }

    fun getHolidaysForPlanner(
        plannerId: String,
        source: DataSource? = null,
    ): List<Holiday> {
        val holidays = getHolidaysBySource(source)
        return holidays.filter { it.planner?.id == plannerId }
    }

    /**
     * The remote path files the holiday under a new IdGenerator id rather than holiday.id and
     * returns that id without waiting for the write. The local path returns what the DAO's
     * insertHoliday returns.
     */
    suspend fun addHoliday(holiday: Holiday): String? {
        val result = when (isRemote.value) {
            true -> this.addHolidayRemote(holiday)
            false -> this.addHolidayRemoteSuspend(holiday)
        }

        return result
    }

    private suspend fun addHolidayRemoteSuspend(holiday: Holiday): String? {
        return holidayDao.insertHoliday(holiday)
    }

    /**
     * fireAndForget only matters on the remote path, where false makes each batch commit be
     * awaited.
     */
    suspend fun saveHolidays(
        holidays: List<Holiday>,
        fireAndForget: Boolean = true,
    ): List<String> {
        val result = when (isRemote.value) {
            true -> this.insertHolidaysRemote(holidays, fireAndForget)
            false -> this.addHolidaysRemote(holidays)
        }

        return result
    }

    private suspend fun addHolidaysRemote(holidays: List<Holiday>): List<String> {
        return holidayDao.insertHolidays(holidays)
    }

    /**
     * Holidays without a planner are skipped and left out of the returned ids. Each document uses
     * the holiday's own id, so set overwrites any existing document.
     */
    private suspend fun insertHolidaysRemote(
        holidays: List<Holiday>,
        fireAndForget: Boolean,
    ): List<String> {
        val documentReferences = holidays.mapNotNull { holiday ->
            val firestoreHoliday = FirestoreHoliday(holiday)
            val plannerId = firestoreHoliday.planner?.id ?: return@mapNotNull null

            var doc = firestore
                .collection("syncedPlanners")
                .document(plannerId)
            doc = doc.collection("holidays")
                .document(firestoreHoliday.id)

            return@mapNotNull Pair(doc, firestoreHoliday.toMap())
        }

        val ids = mutableListOf<String>()

        // Writes are committed in batches of 400 documents
        documentReferences.chunked(400).forEach {
            val batch = firestore.batch()
            it.forEach {
                batch.set(it.first, it.second)
            }
            val commit = batch.commit()
            if (!fireAndForget) {
                try {
                    commit.await()
                } catch (e: Exception) {
                    Log.e("HolidayRepository", "Error inserting holidays to Firestore", e)
                }
            }
            ids.addAll(it.map { it.first.id })
        }

        return ids
    }

    /**
     * Returns the new document id once set has been issued, without awaiting it; a holiday without
     * a planner gives null.
     */
    private fun addHolidayRemote(holiday: Holiday): String? {
        val plannerId = holiday.planner?.id ?: return null
        try {
            val document = firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("holidays")
                .document(IdGenerator.generateId())

            FirestoreHoliday(holiday).also {
                document.set(it.toMap())
            }

            return document.id
        } catch (e: Exception) {
            Log.e("HolidayRepository", "Error inserting holiday to Firestore", e)
        }

        return null
    }

    /**
     * The planner id comes from the document path, the parent document of the holidays collection,
     * not from the fields. Null is returned when the path has no such parent, when fromDocument
     * gives null (the !! throw is caught) or when conversion throws.
     */
    private fun parseHolidayDocument(document: DocumentSnapshot): HolidayWithPlannerId? {
        var holidayWithPlannerId: HolidayWithPlannerId? = null
        document.reference.parent.parent?.id?.let { plannerId ->
            try {
                val firestoreHoliday = FirestoreHoliday.fromDocument(document)!!
                val holiday = firestoreHoliday.toHoliday()
                holidayWithPlannerId = HolidayWithPlannerId(holiday, plannerId)
            } catch (e: Exception) {
                Log.e("HolidayRepository", "Error parsing holiday from document", e)
            }
        }
        return holidayWithPlannerId
    }

    /**
     * The same id as the live registration returns early and keeps it. Otherwise the old
     * registration is removed first, and a blank id leaves no listener.
     */
    private fun listenToHolidays(plannerId: String) = scope.launch {
        if (plannerId == currentPlannerId) {
            return@launch
        }

        stopRemoteListener()

        if (plannerId.isBlank()) {
            return@launch
        }

        // The caller cancels and joins the previous launch, so a newer planner id arriving within
        // these 100 ms cancels this launch before it registers.
        delay(100)

        Log.d("HolidayRepository", "Starting listener registration for plannerId: $plannerId")

        // Only the first 1000 holiday documents are listened to.
        val query = firestore
            .collection("syncedPlanners")
            .document(plannerId)
            .collection("holidays")
            .limit(1000)

        listenerRegistration = query.addSnapshotListener { snapshot, error ->
            handleSnapshot(snapshot, error)
        }

        // Set only after registration, so a launch cancelled earlier leaves currentPlannerId null.
        currentPlannerId = plannerId
    }

    /**
     * Clearing currentPlannerId lets the next listenToHolidays call register again even for the
     * same planner id.
     */
    private fun stopRemoteListener() {
        listenerRegistration?.remove()
        listenerRegistration = null
        currentPlannerId = null
    }

    private data class HolidayWithPlannerId(
        val holiday: Holiday,
        val plannerId: String,
    )

    /**
     * The local path (hasHolidayConflict) gives true when the DAO reports more than zero updated
     * rows. The remote path gives true once set has been issued.
     */
    suspend fun updateHoliday(holiday: Holiday): Boolean {
        val result = when (this.isRemote.value) {
            true -> this.updateHolidayRemote(holiday)
            false -> this.hasHolidayConflict(holiday)
        }

        return result
    }

    private suspend fun hasHolidayConflict(holiday: Holiday): Boolean {
        return holidayDao.updateHoliday(holiday) > 0
    }

    /**
     * set replaces the whole document at holiday.id and is not awaited.
     */
    private fun updateHolidayRemote(holiday: Holiday): Boolean {
        val plannerId = holiday.planner?.id ?: return false
        try {
            val firestoreHoliday = FirestoreHoliday(holiday)
            val holidayRef = firestore.collection("syncedPlanners")
                .document(plannerId)
                .collection("holidays")
                .document(holiday.id)
            holidayRef.set(firestoreHoliday.toMap())
            return true
        } catch (e: Exception) {
            Log.e("HolidayRepository", "Error updating holiday in Firestore", e)
        }

        return false
    }

    /**
     * LiveData form of holidaysFlowForPlanner; asLiveData collects only while the LiveData is
     * observed.
     */
    fun liveHolidaysForPlanner(plannerId: String): LiveData<List<Holiday>> {
        return combinedHolidays.map {
            it.items!!.filter { holiday -> holiday.planner?.id == plannerId }
        }.asLiveData()
    }

    /**
     * After 1000 ms without a newer value, the last non-null remote list is written into Realm on
     * dbDispatcher, so a burst of snapshots causes one save.
     */
    init {
        externalScope.launch {
            withContext(dbDispatcher) {
                remoteWithPlanners.debounce(1000).collect(RealmCleanupCollector)
            }
        }
    }

    /**
     * Opens the default Realm instance for each emission and closes it after inserting; a null
     * list is skipped.
     */
    private object RealmCleanupCollector : FlowCollector<List<Holiday>?> {
        override suspend fun emit(value: List<Holiday>?) {
            saveHolidayListAndClose(value)
        }

        private suspend fun saveHolidayListAndClose(holidays: List<Holiday>?) {
            holidays ?: return

            val realm = Realm.getDefaultInstance()
            realm.asIntQuery().insertHolidays(holidays)
            realm.close()
        }
    }

    /** The holidays of a snapshot's added and modified documents, with their planners. */
    private fun applyDocumentChanges(changes: List<DocumentChange>): List<Holiday> {
        // If syncedPlanners is still null the map is empty, so no changed holiday is returned and
        // none is saved.
        val plannersById = plannerRepo.syncedPlanners.value?.associateBy { it.id } ?: emptyMap()
        return changes.filter { it.type != DocumentChange.Type.REMOVED }.mapNotNull { change ->
            parseHolidayDocument(change.document)?.let { parsed ->
                plannersById[parsed.plannerId]?.let { planner -> parsed.holiday.apply { this.planner = planner } }
            }
        }
    }

    /**
     * On error the log is written, currentPlannerId is cleared so a later equal planner id
     * re-registers, and remoteHolidays keeps its last value.
     */
    private fun handleSnapshot(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Log.e("HolidayRepository", "Error listening to holiday collection", error)
            currentPlannerId = null
            return
        }

        // The full document list replaces remoteHolidays. Then added and modified holidays are
        // saved to Realm, and removed ones are deleted there, on IO.
        snapshot?.also { querySnapshot ->
            remoteHolidays.value = ListState(querySnapshot.documents
                .mapNotNull { parseHolidayDocument(it) })

            scope.launch {
                withContext(Dispatchers.IO) {
                    val holidays = applyDocumentChanges(querySnapshot.documentChanges)
                    saveHolidaysLocal(holidays)
                    // Removed documents are parsed again only to get the Holiday to delete; these
                    // holidays carry no planner.
                    querySnapshot.documentChanges
                        .filter { it.type == DocumentChange.Type.REMOVED }
                        .mapNotNull { parseHolidayDocument(it.document)?.holiday }
                        .forEach { holidayDao.deleteHoliday(it) }
                }
            }
        }
    }

    /**
     * Cancels both jobs and removes the registration; startListening may run again afterwards.
     */
    override fun stopListening() {
        Log.d("HolidayRepository", "Stopping to listen to remote changes")

        listenerJob?.cancel()
        listenerJob = null
        holidayListenJob?.cancel()
        holidayListenJob = null
        stopRemoteListener()
    }

    /**
     * Emits the selected planner id only when remote and non-blank, otherwise null. Changes to
     * userId or the planner list emit the same id, which distinctUntilChanged drops unless
     * currentPlannerId is null.
     */
    override fun startListening() {
        if (listenerJob?.isActive == true) {
            return
        }

        Log.d("HolidayRepository", "Starting to listen to remote changes")

        listenerJob = scope.launch {
            combine(
                isRemote,
                userId,
                plannerRepo.combinedPlanners,
                plannerRepo.selectedPlannerIdPref.asFlow(),
            ) { isConnected, _, _, plannerId ->
                if (isConnected && plannerId.isNotBlank()) plannerId else null
            }.distinctUntilChanged { old, new -> old == new && currentPlannerId != null }.collect {
                // Waits until the previous launch has finished before starting a new listener or
                // stopping it.
                holidayListenJob?.cancelAndJoin()
                if (it != null) holidayListenJob = listenToHolidays(it) else stopRemoteListener()
            }
        }
    }

    companion object
}
