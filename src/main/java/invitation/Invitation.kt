package invitation

/**
 * An invitation to a shared timetable, as collaborative_timetable_get_invitation_v1 returns it:
 * the timetable's title, who invited, and whether it can still be accepted.
 */
data class Invitation(
    val inviteToken: String,
    val timetableId: String?,
    val title: String,
    val author: String,
    val status: Status
) {
    /**
     * key is the exact status text from the server, and fromMap compares it case-sensitively.
     */
    enum class Status(val key: String) {
        PENDING("pending"),
        ACCEPTED("accepted"),
        DECLINED("declined"),
        EXPIRED("expired")
    }

    /**
     * A missing author reads as an empty string, and a missing timetableId stays null.
     */
    companion object {
        /** Throws when the token, title or status is missing or unknown. */
        fun fromMap(data: Map<String, Any>): Invitation = Invitation(
            inviteToken = data["inviteToken"] as String,
            timetableId = data["timetableId"] as? String,
            title = data["title"] as String,
            author = data["author"] as? String ?: "",
            status = Status.entries.first { it.key == data["status"] }
        )
    }
}
