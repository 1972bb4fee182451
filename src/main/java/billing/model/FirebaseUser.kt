/*
 * Holds a user's uid plus optional display name and email, compared by value: two instances are
 * equal only when all three fields match.
 */
package billing.model

class FirebaseUser(
    val uid: String,
    val displayName: String?,
    val email: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseUser) return false

        if (uid != other.uid) return false
        if (displayName != other.displayName) return false
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        // A null name or email hashes as 0, which keeps hashCode consistent with equals.
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FirebaseUser(uid=$uid, displayName=$displayName, email=$email)"
    }
}
