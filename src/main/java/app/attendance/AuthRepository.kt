/*
 * Keeps the currently signed-in Firebase user in a state flow and logs RevenueCat's app user in or
 * out to match it. A Firebase auth state listener, registered in init, does all of this on every
 * auth change: it first compares the new uid with the previous one to decide whether to emit a
 * one-shot event, then syncs RevenueCat, and only then updates the flow. Google sign-in turns
 * Firebase's callback-based task into a suspending call with a time limit. The signed-in check and
 * the LiveData view both read the same flow.
 */
package app.attendance

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.ui.extensions.OneShot
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.auth
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import com.revenuecat.purchases.logOutWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds the signed-in Firebase user and keeps RevenueCat's app user in sync with it.
 */

class AuthRepository(
    context: Context,
    externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : BaseRepository(context, externalScope) {

    /**
     * Only the auth listener in init writes this, so collectors see whatever Firebase last
     * reported, starting from null.
     */
    private val mutableUser = MutableStateFlow<FirebaseUser?>(null)
    val userFlow: StateFlow<FirebaseUser?> = mutableUser
    /**
     * Receives a OneShot carrying the new uid, or null on sign-out, only when the uid differs from
     * the previous user's.
     */
    val userLiveData: MutableLiveData<OneShot> = MutableLiveData()
    val signInEvents = MutableLiveData<OneShot>()
    /** A product id (or null for all) whose Play subscription page the host opens. */
    val subscriptionsPageEvent = MutableLiveData<String?>()
    /**
     * Setting value rather than posting it means this must be called on the main thread.
     */
    fun emitSignInEvent() {
        signInEvents.value = OneShot(Unit)
    }

    init {
        Firebase.auth.addAuthStateListener { auth ->
            val user = auth.currentUser
            // At this point userFlow still holds the previous user, because it is updated only at
            // the end of the callback. For example, going from uid "a" to null emits
            // OneShot(null), while a repeat callback for "a" emits nothing.
            if (user?.uid != userFlow.value?.uid) {
                userLiveData.value = OneShot(user?.uid)
            }
            // Keep RevenueCat's app user in sync with the Firebase user
            val uid = user?.uid
            // RevenueCat login and logout run on every callback, even when the uid has not
            // changed. Failures are only logged, so they never affect the Firebase state.
            if (uid != null) {
                Purchases.sharedInstance.logInWith(
                    uid,
                    onError = { error ->
                        Log.e("AuthRepository", "RevenueCat sign in failed: " + error.message)
                    },
                    onSuccess = { _, _ ->
                        Log.d("AuthRepository", "Updated RevenueCat customerInfo for user: $uid")
                    }
                )
            } else {
                Purchases.sharedInstance.logOutWith(
                    onError = { error ->
                        Log.e("AuthRepository", "RevenueCat sign out failed: " + error.message)
                    },
                    onSuccess = { _ ->
                        Log.d("AuthRepository", "RevenueCat updated customerInfo for user: null")
                    }
                )
            }
            // Assigning an equal value to a MutableStateFlow would not notify collectors anyway,
            // so this check only skips the write.
            if (user != userFlow.value) {
                mutableUser.value = user
            }
        }
    }

    /**
     * Each read of this property builds a new LiveData from the flow, so callers should keep a
     * single instance rather than reading it repeatedly.
     */
    val userAsLiveData: LiveData<FirebaseUser?>
        get() = mutableUser.asLiveData()

    /**
     * Throws a TimeoutCancellationException if Firebase has not answered within 30,000 ms. The
     * cancellable suspension is then abandoned, and any later listener result is not delivered to
     * the caller.
     */
    suspend fun signInWithGoogle(account: GoogleSignInAccount) = withTimeout(30_000L) {
        suspendCancellableCoroutine<FirebaseUser> { cont ->
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)
            Firebase.auth
                .signInWithCredential(credential)
                .addOnSuccessListener { result ->
                    val firebaseUser = result.user
                    // A successful task with no user is turned into an exception, so the function
                    // either returns a non-null user or throws.
                    if (firebaseUser != null) {
                        cont.resume(firebaseUser)
                    } else {
                        cont.resumeWithException(
                            IllegalStateException("Unexpected result for Firebase Auth.")
                        )
                    }
                }
                .addOnFailureListener { e -> cont.resumeWithException(e) }
        }
    }

    /**
     * Reads the flow's current value directly, so this reflects only auth changes the listener has
     * already applied.
     */
    val isSignedIn: Boolean
        get() = userFlow.value != null

    companion object
}
