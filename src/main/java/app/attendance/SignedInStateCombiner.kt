package app.attendance

/**
 * Combines two readiness flags and a user id into a single signed-in state.
 */

internal class SignedInStateCombiner(
    private val isSignedIn: Boolean,
    private val isSignedInReady: Boolean,
    private val userId: String?,
) {
    /**
     * This is true only when both flags are set and a user id is present.
     */
    internal suspend fun combineSignedInState(): Boolean = isSignedIn && isSignedInReady && userId != null
}
