package app.attendance

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import java.util.concurrent.Executors

/**
 * What every repository shares: the app's preferences, the Firestore instance, the signed-in user
 * and whether the planner data lives in Firestore (sync on and a user signed in) or in Realm.
 * Realm writes made for the remote mirror run on one database thread.
 */
abstract class BaseRepository(
    context: Context,
    internal val externalScope: CoroutineScope
) {
    /**
     * Keeps the application context so a repository never holds on to an Activity.
     */
    val context: Context = context.applicationContext

    protected val scope: CoroutineScope get() = externalScope

    protected val firestore: FirebaseFirestore get() = Firebase.firestore

    protected val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context)

    /**
     * Starts from the user signed in at construction; the auth listener keeps it current from then
     * on.
     */
    private val currentUserId = MutableStateFlow(Firebase.auth.uid)

    /** The id of the signed-in user, null when signed out. */
    protected val userId: StateFlow<String?> = currentUserId

    private val syncPreference = MutableStateFlow(prefs.getBoolean(PREF_SYNC, false))

    /**
     * Held in a field because SharedPreferences keeps its listeners only weakly; an inline lambda
     * could be collected and stop firing.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { p, key ->
        if (key == PREF_SYNC) syncPreference.value = p.getBoolean(PREF_SYNC, false)
    }

    private val authListener = FirebaseAuth.AuthStateListener { auth -> currentUserId.value = auth.uid }

    /** True while cloud sync is on and a user is signed in: reads and writes then go to Firestore. */
    protected val isRemote: StateFlow<Boolean>

    fun getSyncEnabledState(): StateFlow<Boolean> = isRemote

    protected val dbDispatcher: CoroutineDispatcher get() = DB_DISPATCHER

    init {
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
        Firebase.auth.addAuthStateListener(authListener)
        // Shared eagerly so isRemote has a value before anyone collects. The initial value applies
        // the same rule as the combine, so the first read already matches.
        isRemote = combine(syncPreference, currentUserId) { enabled, uid -> enabled && uid != null }
            .stateIn(externalScope, SharingStarted.Eagerly, syncPreference.value && currentUserId.value != null)
    }

    enum class DataSource {
        LOCAL,
        REMOTE
    }

    companion object {
        /** The preference that turns cloud sync on. */
        const val PREF_SYNC = "pref_cloud_sync_enabled"

        /**
         * One thread shared by every repository, so the Realm writes it runs never overlap.
         */
        private val DB_DISPATCHER = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        /** The roles that give access to a synced planner. */
        fun allowedRoles(): List<String> = listOf("owner", "writer", "reader")

    }
}
