/*
 * Keeps a live view, for the signed-in user, of shared timetables stored in Firestore, and wraps
 * the server-side callable functions that manage them. A chain of listeners starts in init: the
 * auth listener feeds currentUser, observeUserId attaches a query for timetables where that user
 * holds a role, and each new timetables value makes observeTimetableIds replace the
 * collection-group listeners for lessons and occurrences. Lessons and occurrences are kept in
 * separate state flows and joined by lesson id when read, either as a derived flow or in
 * getLesson. One-shot reads and writes go to Firestore directly or to callable functions, whose
 * reply may carry an integer code that is mapped to ErrorCode.
 */
package app.attendance

import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import com.google.firebase.functions.functions
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLessonOccurrence
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeSubject
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import errors.ErrorCode
import errors.ErrorCode.ERROR_TIMETABLE_NOT_FOUND
import errors.ErrorCode.ERROR_UNKNOWN
import invitation.Invitation
import members.CollaborativeTimetableMember
import app.ui.extensions.combineStateIn as combineState
import app.ui.extensions.mapStateIn as mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The repository's collectors run in externalScope. The default scope uses a SupervisorJob, so one
 * failing child coroutine does not cancel its sibling collectors.
 */
class CollaborativeTimetableRepository(
    private val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) {
    companion object {
        private val TAG = CollaborativeTimetableRepository::class.simpleName

        /**
         * Every role a member can hold. The timetable queries match a document when the user's
         * entry under roles has any of these three values.
         */
        private val ROLES = listOf("owner", "writer", "reader")
    }

    /**
     * Each registration is kept so that its observer can remove the previous listener before
     * attaching a new one. This leaves at most one live query of each kind.
     */
    private var timetablesListener: ListenerRegistration? = null
    private var lessonsListener: ListenerRegistration? = null
    private var occurrencesListener: ListenerRegistration? = null

    /**
     * Uid of the signed-in user, or null when signed out. Only the auth listener writes it.
     */
    private val currentUser: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Null until observeUserId handles its first value, then a list, which is empty when signed
     * out. Lesson deserialization looks up each lesson's timetable here.
     */
    private val timetables: MutableStateFlow<List<CollaborativeTimetable>?> = MutableStateFlow(null)

    /**
     * Lessons and occurrences are stored unlinked; they are joined by lessonId only when read.
     */
    private val lessons: MutableStateFlow<List<CollaborativeLesson>> = MutableStateFlow(emptyList())
    private val occurrences: MutableStateFlow<List<CollaborativeLessonOccurrence>> = MutableStateFlow(emptyList())
    /**
     * Read-only view of the raw occurrence list, without any grouping.
     */
    val occurrencesFlow: StateFlow<List<CollaborativeLessonOccurrence>>
        get() = occurrences

    /**
     * Recomputed on each change to occurrences. For example, occurrences with lesson ids L1, L1
     * and null become a map of L1 to two items and the empty string to one item.
     */
    private val sharedOccurrences: StateFlow<Map<String, List<CollaborativeLessonOccurrence>>> = occurrences.mapState(externalScope) { lOcc ->
        groupOccurrencesByLessonId(lOcc)
    }

    /**
     * Because this is a getter, each read builds a new combined state in externalScope, started
     * eagerly. A lesson that no occurrence points to gets null, not an empty list.
     */
    val lessonsWithOccurrences: StateFlow<List<CollaborativeLesson>>
        get() = lessons.combineState(sharedOccurrences, externalScope, SharingStarted.Eagerly) { lstLesson, occMap ->
            attachOccurrencesToLessons(lstLesson, occMap)
        }

    val timetablesFlow: StateFlow<List<CollaborativeTimetable>?>
        get() = timetables

    /**
     * Listens to every lessons subcollection whose documents carry one of the given timetable ids.
     * The whole lessons list is replaced on each snapshot.
     */
    private fun attachLessonsListener(timetableIds: List<String>): ListenerRegistration {
        return Firebase.firestore.collectionGroup("collaborativeLessons")
            .whereIn("timetableId", timetableIds)
            .addSnapshotListener { value, error ->
                if (error != null) {
                    Log.e(TAG, "Error getting collaborative lessons", error)
                    refreshTimetables()
                    return@addSnapshotListener
                }

                // A null snapshot yields an empty list. A document that fails to parse is logged
                // and dropped, so it does not fail the whole snapshot.
                lessons.value = value?.documents?.mapNotNull {
                    try {
                        val lessonId = it.id
                        // The owning timetable is the lesson document's grandparent. If timetables
                        // is null or holds no match, the exception drops only this lesson.
                        val timetable = timetables.value!!.first { timetable ->
                            timetable.id == it.reference.parent.parent?.id!!
                        }
                        CollaborativeLesson.fromMap(lessonId, timetable, it.data!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Deserialization of document failed. ID: ${it.id}", e)
                        null
                    }
                } ?: emptyList()
            }
    }

    /**
     * Same shape as the lessons listener, but an occurrence needs only the id of its grandparent
     * timetable document, not the loaded timetable.
     */
    private fun attachOccurrencesListener(timetableIds: List<String>): ListenerRegistration {
        return Firebase.firestore.collectionGroup("collaborativeLessonOccurrences")
            .whereIn("timetableId", timetableIds)
            .addSnapshotListener { value, error ->
                if (error != null) {
                    Log.e(TAG, "Error getting collaborative lesson occurrences", error)
                    refreshTimetables()
                    return@addSnapshotListener
                }

                occurrences.value = value?.documents?.mapNotNull {
                    try {
                        val occurrenceId = it.id
                        val timetableId = it.reference.parent.parent?.id!!
                        CollaborativeLessonOccurrence.fromMap(occurrenceId, timetableId, it.data!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Deserialization of document failed. ID: ${it.id}", e)
                        null
                    }
                } ?: emptyList()
            }
    }

    /**
     * Matches timetable documents whose roles.<userId>.role holds any value in ROLES. Unlike the
     * other two listeners, an error here is only logged, and the last list stays in place.
     */
    private fun attachTimetablesListener(userId: String): ListenerRegistration {
        return Firebase.firestore.collection("collaborativeTimetables")
            .whereIn(FieldPath.of("roles", userId, "role"), ROLES)
            .addSnapshotListener { value, error ->
                if (error != null) {
                    Log.e(TAG, "Error getting collaborative timetables", error)
                    return@addSnapshotListener
                }

                timetables.value = value?.documents?.mapNotNull {
                    try {
                        CollaborativeTimetable.fromMap(it.id, it.data!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Deserialization of document failed. ID: ${it.id}", e)
                        null
                    }
                } ?: emptyList()
            }
    }

    /**
     * Launches in its own IO scope, not in externalScope. After one second it reassigns timetables
     * with copied entries. A StateFlow passes a value on to collectors such as observeTimetableIds
     * only if it is not equal to the current one.
     */
    private fun refreshTimetables() {
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000)
            // Replace the timetables with copies after a short delay
            timetables.value = timetables.value?.map { it.copy() }
        }
    }

    /**
     * Firebase calls this listener when it is registered and on each sign-in or sign-out, so
     * currentUser follows the auth state.
     */
    private fun observeAuthState() {
        Firebase.auth.addAuthStateListener { firebaseAuth: FirebaseAuth ->
            currentUser.value = firebaseAuth.currentUser?.uid
        }
    }

    /**
     * Placed after the flow properties, so they are initialized before the collectors start. The
     * effects flow in order: auth sets currentUser, observeUserId turns that into timetables, and
     * observeTimetableIds turns timetables into lessons and occurrences.
     */
    init {
        observeAuthState()
        observeUserId()
        observeTimetableIds()
    }

    /**
     * A null list counts as having no ids. Any new timetables value, even one with the same ids,
     * removes and reattaches both child listeners.
     */
    private fun observeTimetableIds() {
        externalScope.launch {
            timetables.map { list -> list?.map { timetable -> timetable.id } ?: emptyList() }.collect { timetableIds ->
                lessonsListener?.remove()
                occurrencesListener?.remove()

                // Firestore rejects an in filter with an empty list, so the queries are skipped
                // here and both lists are cleared instead.
                if (timetableIds.isEmpty()) {
                    lessons.value = emptyList()
                    occurrences.value = emptyList()
                    return@collect
                }

                lessonsListener = attachLessonsListener(timetableIds)
                occurrencesListener = attachOccurrencesListener(timetableIds)
            }
        }
    }

    /**
     * The first value is the initial null, which turns timetables from null into an empty list. A
     * sign-out does the same, which in turn makes observeTimetableIds clear lessons and
     * occurrences; a new uid swaps the timetable listener.
     */
    private fun observeUserId() {
        externalScope.launch {
            currentUser.collect { userId ->
                timetablesListener?.remove()

                if (userId == null) {
                    timetables.value = emptyList()
                    return@collect
                }

                timetablesListener = attachTimetablesListener(userId)
            }
        }
    }

    /**
     * Reads the timetable from the local cache and removes the subject from its subjects map; an
     * absent id leaves the map unchanged. It then rewrites the timetable document and deletes
     * every lesson of that timetable with this subject id, all in one batch. Returns null on
     * success, ERROR_TIMETABLE_NOT_FOUND when the cache has no such timetable, and ERROR_UNKNOWN
     * on any failure.
     */
    suspend fun deleteSubject(timetableId: String, subject: CollaborativeSubject): ErrorCode? {
        val timetable = getTimetable(timetableId) ?: return ERROR_TIMETABLE_NOT_FOUND
        val newSubjects = timetable.subjects.toMutableMap().apply {
            remove(subject.id)
        }
        val newTimetable = timetable.copy(subjects = newSubjects)

        return try {
            val db = Firebase.firestore
            val timetableRef = db
                .collection("collaborativeTimetables")
                .document(timetableId)
            // The collection-group query is limited to this timetable and then filtered by
            // subject.
            val timetableIds = timetables.value!!.map { it.id }
            val lessonsSnapshot = db
                .collectionGroup("collaborativeLessons")
                .whereEqualTo("timetableId", timetableId)
                .whereEqualTo("subjectId", subject.id)
                .get()
                .await()

            // Set without merge options replaces the whole document with newTimetable.toMap(). The
            // batch commits that write and all the deletes together, or none of them.
            val batch = db.batch()
            batch.set(timetableRef, newTimetable.toMap())
            lessonsSnapshot.documents.forEach { batch.delete(it.reference) }
            batch.commit().await()
            null
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting collaborative subject", e)
            ERROR_UNKNOWN
        }
    }

    /**
     * Occurrences without a lesson id are grouped under the empty-string key.
     */
    private fun groupOccurrencesByLessonId(occurrences: List<CollaborativeLessonOccurrence>): Map<String, List<CollaborativeLessonOccurrence>> {
        return occurrences.groupBy { it.lessonId.orEmpty() }
    }

    /**
     * Each lesson is rebuilt through the CollaborativeLesson(lesson) constructor before its
     * occurrence list is set. The instances held in lessons are not assigned occurrences here.
     */
    private fun attachOccurrencesToLessons(
        lessons: List<CollaborativeLesson>,
        occurrencesByLessonId: Map<String, List<CollaborativeLessonOccurrence>>
    ): List<CollaborativeLesson> {
        return lessons.map { lesson ->
            CollaborativeLesson(lesson).apply {
                this.occurrences = occurrencesByLessonId[lesson.id]
            }
        }
    }

    /**
     * Reads with Source.CACHE, so only the local cache is queried and no server round trip is
     * made. Returns an empty list when signed out or on error, and drops documents that fail to
     * parse.
     */
    suspend fun fetchTimetables(): List<CollaborativeTimetable> {
        val user = Firebase.auth.currentUser ?: return emptyList()
        val userId = user.uid ?: return emptyList()
        return try {
            Firebase.firestore.collection("collaborativeTimetables")
                .whereIn(FieldPath.of("roles", userId, "role"), ROLES)
                .get(Source.CACHE)
                .await()
                .documents.mapNotNull {
                    try {
                        CollaborativeTimetable.fromMap(it.id, it.data!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Deserialization of document failed. ID: ${it.id}", e)
                        null
                    }
                }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting collaborative timetables", e)
            emptyList()
        }
    }

    /**
     * Both fields may be set at once: a server code is reported even when an invitation was
     * parsed.
     */
    data class CollaborativeTimetableInvitationAndErrorCode(val invitation: Invitation?, val errorCode: ErrorCode?)
    /**
     * Before parsing, keeps only the entries of the reply's data map that have a String key and a
     * non-null value. The error code comes from the reply's code when present. Otherwise it is
     * ERROR_UNKNOWN if no invitation was parsed, and null if one was.
     */
    suspend fun fetchInvitation(inviteToken: String): CollaborativeTimetableInvitationAndErrorCode  {
        val dataMap = mapOf("inviteToken" to inviteToken)
        val data = try {
            val response = Firebase.functions.getHttpsCallable("collaborative_timetable_get_invitation_v1").call(dataMap).await().data as? Map<*, *>
            response
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get invitation", e)
            return CollaborativeTimetableInvitationAndErrorCode(null, ERROR_UNKNOWN)
        }

        val errorCode = data?.get("code") as? Int
        val invitation = try {
            // A missing reply or a missing data entry throws here and is caught, which leaves
            // invitation null.
            Invitation.fromMap((data!!["data"] as Map<*, *>).mapNotNull {
                if (it.key is String && it.value != null) {
                    return@mapNotNull it.key as String to it.value!!
                } else {
                    return@mapNotNull null
                }
            }.toMap())
        } catch (e: Exception) {
            Log.e(TAG, "Failed to deserialize invitation", e)
            null
        }
        /**
         * A reply with no code and a valid data map gives (invitation, null). An empty reply gives
         * (null, ERROR_UNKNOWN).
         */
        return CollaborativeTimetableInvitationAndErrorCode(invitation, errorCode?.let { ErrorCode.fromCode(it) } ?: if (invitation == null) ERROR_UNKNOWN else null)
    }

    /**
     * Works only from in-memory state. The returned lesson carries its matching occurrences, or an
     * empty list when none match, and the stored lesson is left as it was.
     */
    fun getLesson(lessonId: String): CollaborativeLesson? {
        val lesson = lessons.value.firstOrNull { it.id == lessonId } ?: return null
        val collaborativeLesson = CollaborativeLesson(lesson)
        val lessonOccurrences = occurrences.value.filter { it.lessonId == lesson.id }
        collaborativeLesson.occurrences = lessonOccurrences
        return collaborativeLesson
    }

    fun getOccurrence(occurrenceId: String): CollaborativeLessonOccurrence? {
        return occurrences.value.firstOrNull { it.id == occurrenceId }
    }

    /**
     * Goes through fetchTimetables, so it reads the local cache rather than the live timetables
     * flow.
     */
    suspend fun getTimetable(timetableId: String): CollaborativeTimetable? {
        return fetchTimetables().firstOrNull { it.id == timetableId }
    }

    /**
     * Adds a roles entry naming the caller as owner, which overwrites any roles key from toMap.
     * Returns the new document id, or null when signed out or when the write fails.
     */
    suspend fun createTimetable(timetable: CollaborativeTimetable): String? {
        val userId = Firebase.auth.uid ?: return null
        val roles = mapOf(userId to mapOf("role" to "owner"))
        val data = timetable.toMap().toMutableMap()
        data["roles"] = roles
        return try {
            Firebase.firestore.collection("collaborativeTimetables")
                .add(data.toMap())
                .await()
                .id
        } catch (e: Exception) {
            Log.e(TAG, "Error inserting collaborative timetable", e)
            null
        }
    }

    /**
     * Emits null while timetables is null or holds no timetable with this id. It emits again on
     * every change to the list.
     */
    fun observeTimetable(timetableId: String): Flow<CollaborativeTimetable?> {
        return timetables.map { timetables -> timetables?.firstOrNull { it.id == timetableId } }
    }

    /**
     * The callable-function wrappers share one pattern. A thrown exception becomes ERROR_UNKNOWN.
     * A reply whose code entry is an Int is mapped with ErrorCode.fromCode, and a reply without an
     * Int code gives null.
     */
    suspend fun quitTimetable(timetableId: String): ErrorCode? {
        val dataMap = mapOf("timetableId" to timetableId)
        val data = try {
            Firebase.functions.getHttpsCallable("collaborative_timetable_quit_v1").call(dataMap).await().data as? Map<*, *>
        } catch (e: Exception) {
            Log.e(TAG, "Failed to quit collaborative timetable", e)
            return ERROR_UNKNOWN
        }

        val errorCode = data?.get("code") as? Int
        return errorCode?.let { ErrorCode.fromCode(it) }
    }

    /**
     * Firestore's update changes only the fields in toMap() and fails if the document does not
     * exist. Returns false when signed out or on any error.
     */
    suspend fun updateTimetable(timetable: CollaborativeTimetable): Boolean {
        Firebase.auth.uid ?: return false
        return try {
            Firebase.firestore.collection("collaborativeTimetables")
                .document(timetable.id)
                .update(timetable.toMap())
                .await()
            true
        } catch (e: Exception) {
            Log.e(TAG, "Error updating collaborative timetable", e)
            false
        }
    }


    suspend fun acceptInvitation(inviteToken: String): ErrorCode? {
        val dataMap = mapOf("inviteToken" to inviteToken)
        val data = try {
            Firebase.functions.getHttpsCallable("collaborative_timetable_accept_invitation_v1").call(dataMap).await().data as? Map<*, *>
        } catch (e: Exception) {
            Log.e(TAG, "Failed to accept invitation", e)
            return ERROR_UNKNOWN
        }

        val errorCode = data?.get("code") as? Int
        return errorCode?.let { ErrorCode.fromCode(it) }
    }

    /**
     * Returns the token from the reply, or null when the call fails or the reply has no String
     * inviteToken.
     */
    suspend fun createInvitation(timetableId: String): String? {
        val dataMap = mapOf("timetableId" to timetableId)
        val data = try {
            Firebase.functions.getHttpsCallable("collaborative_timetable_create_invitation_v1").call(dataMap).await().data as? Map<*, *>
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create invitation", e)
            return null
        }

        return data?.get("inviteToken") as? String
    }

    suspend fun declineInvitation(inviteToken: String): ErrorCode? {
        val dataMap = mapOf("inviteToken" to inviteToken)
        val data = try {
            Firebase.functions.getHttpsCallable("collaborative_timetable_decline_invitation_v1").call(dataMap).await().data as? Map<*, *>
        } catch (e: Exception) {
            Log.e(TAG, "Failed to decline invitation", e)
            return ERROR_UNKNOWN
        }

        val errorCode = data?.get("code") as? Int
        return errorCode?.let { ErrorCode.fromCode(it) }
    }

    suspend fun deleteTimetable(timetableId: String): ErrorCode? {
        val dataMap = mapOf("timetableId" to timetableId)
        val data = try {
            Firebase.functions.getHttpsCallable("collaborative_timetable_delete_v1").call(dataMap).await().data as? Map<*, *>
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting collaborative timetable", e)
            return ERROR_UNKNOWN
        }

        val errorCode = data?.get("code") as? Int
        return errorCode?.let { ErrorCode.fromCode(it) }
    }

    /**
     * Skips the call entirely for an empty uid list. The reply's members map is keyed by uid, and
     * each entry with a String key and a non-null value becomes one member. Within an entry, only
     * String-to-String fields are kept, so u1 with displayName A and email 5 gives the member (u1,
     * A, null).
     */
    suspend fun fetchMembers(timetableId: String, uids: List<String>): List<CollaborativeTimetableMember> {
        if (uids.isEmpty()) {
            return emptyList()
        }
        val dataMap = mapOf("timetableId" to timetableId, "listOfUid" to uids)
        val data = try {
            Firebase.functions.getHttpsCallable("collaborative_timetable_get_members_v1").call(dataMap).await().data
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get members", e)
            return emptyList()
        }

        return try {
            // Any cast failure returns an empty list for all members, including a single member
            // value that is not a map.
            val usersDataMap = (data as Map<*, *>)["members"] as Map<*, *>
            usersDataMap
                .mapNotNull {
                    if (it.key is String && it.value != null) {
                        return@mapNotNull it.key as String to it.value!!
                    } else {
                        return@mapNotNull null
                    }
                }
                .toMap()
                .mapNotNull {
                    val userMap = (it.value as Map<*, *>).mapNotNull { mapEntry ->
                        if (mapEntry.key is String && mapEntry.value is String) {
                            return@mapNotNull mapEntry.key as String to mapEntry.value as String
                        } else {
                            return@mapNotNull null
                        }
                    }.toMap()
                    CollaborativeTimetableMember(
                        it.key,
                        userMap["displayName"],
                        userMap["email"],
                    )
                }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to deserialize users", e)
            emptyList()
        }
    }

    /**
     * Same reply handling as quitTimetable: an Int code in the reply decides the result, and a
     * reply without one gives null.
     */
    suspend fun deleteMember(timetableId: String, memberId: String): ErrorCode? {
        val dataMap = mapOf("timetableId" to timetableId, "memberId" to memberId)
        val data = try {
            Firebase.functions.getHttpsCallable("collaborative_timetable_delete_member_v1").call(dataMap).await().data as? Map<*, *>
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting collaborative member", e)
            return ERROR_UNKNOWN
        }

        val errorCode = data?.get("code") as? Int
        return errorCode?.let { ErrorCode.fromCode(it) }
    }
}
