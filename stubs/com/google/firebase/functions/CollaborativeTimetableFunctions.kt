// Stands in for the app's Cloud Functions backend (the collaborative_timetable_* callables; the
// server is not reachable here). Each function runs in process, as the user signed in to
// FirebaseAuth, on the in-memory Firestore: shared timetables live in
// collaborativeTimetables/{id} (roles: uid -> {role}), with their collaborativeLessons and
// collaborativeLessonOccurrences below; invitations in collaborativeTimetableInvitations/{token}.
// Errors the app handles come back as {"code": n}, with n one of the constants below (the app reads
// them as errors.ErrorCode).
package com.google.firebase.functions

import com.google.firebase.firestore.FirebaseFirestore
import java.time.LocalDateTime

object CollaborativeTimetableFunctions {
    const val ERROR_UNKNOWN = 1
    const val ERROR_TIMETABLE_NOT_FOUND = 2
    const val ERROR_ILLEGAL_ROLE = 3
    const val ERROR_ALREADY_TIMETABLE_MEMBER = 4
    const val ERROR_INVITE_EXPIRED = 5

    /** How long an invitation can be accepted after it was made. */
    const val INVITATION_DAYS = 7L

    private const val TIMETABLES = "collaborativeTimetables"
    private const val INVITATIONS = "collaborativeTimetableInvitations"
    private val SUBCOLLECTIONS = listOf("collaborativeLessons", "collaborativeLessonOccurrences")

    private class Caller(val uid: String, val displayName: String?, val email: String?)

    /** Profiles of the users seen calling, as the server's Auth would know them. */
    private val users = mutableMapOf<String, Caller>()

    private val db get() = FirebaseFirestore.getInstance()

    @Throws(FirebaseFunctionsException::class)
    @Synchronized
    fun call(name: String, data: Any?): Map<String, Any?> {
        val caller = currentCaller()
            ?: throw FirebaseFunctionsException("The function must be called while authenticated.", FirebaseFunctionsException.Code.UNAUTHENTICATED, null)
        users[caller.uid] = caller
        val args = data as? Map<*, *> ?: emptyMap<String, Any?>()
        return when (name) {
            "collaborative_timetable_create_invitation_v1" -> createInvitation(caller, args["timetableId"] as? String)
            "collaborative_timetable_get_invitation_v1" -> getInvitation(args["inviteToken"] as? String)
            "collaborative_timetable_accept_invitation_v1" -> acceptInvitation(caller, args["inviteToken"] as? String)
            "collaborative_timetable_decline_invitation_v1" -> declineInvitation(args["inviteToken"] as? String)
            "collaborative_timetable_quit_v1" -> quit(caller, args["timetableId"] as? String)
            "collaborative_timetable_delete_v1" -> delete(caller, args["timetableId"] as? String)
            "collaborative_timetable_get_members_v1" -> getMembers(caller, args["timetableId"] as? String, args["listOfUid"] as? List<*>)
            "collaborative_timetable_delete_member_v1" -> deleteMember(caller, args["timetableId"] as? String, args["memberId"] as? String)
            else -> throw FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND, null)
        }
    }

    /**
     * The signed-in user, found the way the real SDK finds it: through FirebaseAuth when that is in
     * the app (here its stand-in), else nobody.
     */
    private fun currentCaller(): Caller? = try {
        val auth = Class.forName("com.google.firebase.auth.FirebaseAuth").getMethod("getInstance").invoke(null)
        val user = auth.javaClass.getMethod("getCurrentUser").invoke(auth)
        user?.let {
            fun prop(getter: String) = it.javaClass.getMethod(getter).invoke(it) as String?
            prop("getUid")?.let { uid -> Caller(uid, prop("getDisplayName"), prop("getEmail")) }
        }
    } catch (e: ReflectiveOperationException) {
        null
    }

    private fun error(code: Int) = mapOf("code" to code)

    private fun timetable(timetableId: String?) =
        timetableId?.let { db.collection(TIMETABLES).document(it).get().result }?.takeIf { it.exists() }

    @Suppress("UNCHECKED_CAST")
    private fun roles(timetable: com.google.firebase.firestore.DocumentSnapshot): Map<String, Any?> =
        timetable.get("roles") as? Map<String, Any?> ?: emptyMap()

    private fun roleOf(timetable: com.google.firebase.firestore.DocumentSnapshot, uid: String): String? =
        (roles(timetable)[uid] as? Map<*, *>)?.get("role") as? String

    private fun createInvitation(caller: Caller, timetableId: String?): Map<String, Any?> {
        val timetable = timetable(timetableId) ?: return error(ERROR_TIMETABLE_NOT_FOUND)
        val role = roleOf(timetable, caller.uid)
        if (role != "owner" && role != "writer") return error(ERROR_ILLEGAL_ROLE)
        val invitation = db.collection(INVITATIONS).document()
        val now = LocalDateTime.now()
        invitation.set(
            mapOf(
                "timetableId" to timetable.id,
                "title" to (timetable.getString("title") ?: ""),
                "author" to (caller.displayName ?: caller.email ?: ""),
                "authorId" to caller.uid,
                "status" to "pending",
                "createdOn" to now.toString(),
                "expiresOn" to now.plusDays(INVITATION_DAYS).toString()
            )
        )
        return mapOf("inviteToken" to invitation.id)
    }

    /** The invitation's status as of now: a pending one past its date reads "expired". */
    private fun status(invitation: com.google.firebase.firestore.DocumentSnapshot): String {
        val status = invitation.getString("status") ?: "expired"
        val expiresOn = invitation.getString("expiresOn")?.let { LocalDateTime.parse(it) }
        return if (status == "pending" && (expiresOn == null || !LocalDateTime.now().isBefore(expiresOn))) "expired" else status
    }

    private fun invitation(inviteToken: String?) =
        inviteToken?.takeIf { it.isNotEmpty() && !it.contains('/') }
            ?.let { db.collection(INVITATIONS).document(it).get().result }?.takeIf { it.exists() }

    private fun getInvitation(inviteToken: String?): Map<String, Any?> {
        val invitation = invitation(inviteToken) ?: return error(ERROR_INVITE_EXPIRED)
        return mapOf(
            "data" to mapOf(
                "inviteToken" to invitation.id,
                "timetableId" to invitation.getString("timetableId"),
                "title" to invitation.getString("title"),
                "author" to invitation.getString("author"),
                "status" to status(invitation),
                "expiresOn" to invitation.getString("expiresOn")
            )
        )
    }

    private fun acceptInvitation(caller: Caller, inviteToken: String?): Map<String, Any?> {
        val invitation = invitation(inviteToken) ?: return error(ERROR_INVITE_EXPIRED)
        if (status(invitation) != "pending") return error(ERROR_INVITE_EXPIRED)
        val timetable = timetable(invitation.getString("timetableId")) ?: return error(ERROR_TIMETABLE_NOT_FOUND)
        if (roleOf(timetable, caller.uid) != null) return error(ERROR_ALREADY_TIMETABLE_MEMBER)
        val batch = db.batch()
        batch.update(timetable.reference, mapOf("roles.${caller.uid}" to mapOf("role" to "writer")))
        batch.update(invitation.reference, mapOf("status" to "accepted", "acceptedBy" to caller.uid))
        batch.commit()
        return emptyMap()
    }

    private fun declineInvitation(inviteToken: String?): Map<String, Any?> {
        val invitation = invitation(inviteToken) ?: return error(ERROR_INVITE_EXPIRED)
        if (status(invitation) != "pending") return error(ERROR_INVITE_EXPIRED)
        invitation.reference.update(mapOf("status" to "declined"))
        return emptyMap()
    }

    private fun removeMember(timetable: com.google.firebase.firestore.DocumentSnapshot, uid: String) {
        timetable.reference.update(mapOf("roles" to roles(timetable) - uid))
    }

    private fun quit(caller: Caller, timetableId: String?): Map<String, Any?> {
        val timetable = timetable(timetableId) ?: return error(ERROR_TIMETABLE_NOT_FOUND)
        val role = roleOf(timetable, caller.uid)
        // The owner can't leave the timetable; it deletes it instead.
        if (role == null || role == "owner") return error(ERROR_ILLEGAL_ROLE)
        removeMember(timetable, caller.uid)
        return emptyMap()
    }

    private fun delete(caller: Caller, timetableId: String?): Map<String, Any?> {
        val timetable = timetable(timetableId) ?: return error(ERROR_TIMETABLE_NOT_FOUND)
        if (roleOf(timetable, caller.uid) != "owner") return error(ERROR_ILLEGAL_ROLE)
        val batch = db.batch()
        SUBCOLLECTIONS.forEach { name ->
            timetable.reference.collection(name).get().result.documents.forEach { batch.delete(it.reference) }
        }
        db.collection(INVITATIONS).whereEqualTo("timetableId", timetable.id).get().result.documents
            .forEach { batch.delete(it.reference) }
        batch.delete(timetable.reference)
        batch.commit()
        return emptyMap()
    }

    private fun getMembers(caller: Caller, timetableId: String?, uids: List<*>?): Map<String, Any?> {
        val timetable = timetable(timetableId) ?: return error(ERROR_TIMETABLE_NOT_FOUND)
        if (roleOf(timetable, caller.uid) == null) return error(ERROR_ILLEGAL_ROLE)
        val roles = roles(timetable)
        val members = uids.orEmpty().filterIsInstance<String>().filter { it in roles }.associateWith { uid ->
            val user = users[uid]
            mapOf("displayName" to user?.displayName, "email" to user?.email).filterValues { it != null }
        }
        return mapOf("members" to members)
    }

    private fun deleteMember(caller: Caller, timetableId: String?, memberId: String?): Map<String, Any?> {
        val timetable = timetable(timetableId) ?: return error(ERROR_TIMETABLE_NOT_FOUND)
        if (roleOf(timetable, caller.uid) != "owner" || memberId == null || memberId == caller.uid) {
            return error(ERROR_ILLEGAL_ROLE)
        }
        if (roleOf(timetable, memberId) != null) removeMember(timetable, memberId)
        return emptyMap()
    }
}
