package errors

/**
 * Errors of the shared-timetable calls. The collaborative_timetable_* functions answer with
 * {"code": n}, n being one of these codes.
 */
enum class ErrorCode(val code: Int) {
    /**
     * The numbers must match the codes the server sends, since fromCode matches by code and not by
     * position.
     */
    ERROR_UNKNOWN(1),
    ERROR_TIMETABLE_NOT_FOUND(2),
    ERROR_ILLEGAL_ROLE(3),
    ERROR_ALREADY_TIMETABLE_MEMBER(4),
    ERROR_INVITE_EXPIRED(5);

    companion object {
        /** A code this version doesn't know reads as ERROR_UNKNOWN. */
        fun fromCode(code: Int): ErrorCode = entries.firstOrNull { it.code == code } ?: ERROR_UNKNOWN
    }
}
