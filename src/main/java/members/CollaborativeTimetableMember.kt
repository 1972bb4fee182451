package members

/** A user with a role in a shared timetable, as collaborative_timetable_get_members_v1 names them. */
data class CollaborativeTimetableMember(
    val uid: String,
    val displayName: String?,
    val email: String?
)
