/*
 * Signs in a test user and turns the sync preference on before building a PlannerRepository over a
 * newly opened default Realm. A created planner is then looked for in Firestore's local cache
 * under syncedPlanners, while the local Realm must hold no PlannerEntity rows. A second repository
 * over its own separately named Realm listens for remote data, and settle polls until the planner
 * appears there. The @After method cancels the scope and signs the user out, so the signed-in
 * state does not carry into other tests.
 */
package app.attendance

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.planner.data.RealmConfigFactory
import app.planner.data.RealmManager
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.firestore
import com.google.firebase.firestore.Source
import dao.PlannerDao
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Planner
import java.io.File

/**
 * With cloud sync on and a user signed in, a planner goes to Firestore and comes back from there
 * into a fresh local Realm.
 */
@RunWith(RobolectricTestRunner::class)
class PlannerSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun signOut() {
        scope.cancel()
        Firebase.auth.signOut()
    }

    /**
     * Each round idles the main looper, checks, then sleeps 10 ms, for up to 300 rounds (at least
     * three seconds); it returns as soon as check is true and fails otherwise.
     */
    private fun settle(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    @Test
    fun aSyncedPlannerReachesFirestoreAndComesBackIntoAFreshLocalStore() = runBlocking {
        Firebase.auth.signInTestUser("u1", "Ada", "ada@school.test")
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the repository built below already reads sync as on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(BaseRepository.PREF_SYNC, true).apply()
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigFactory.createRealm(context))
        val realm = Realm.getDefaultInstance()
        RealmManager.getInstance().setRealm(realm)
        val planners = PlannerRepository(context, PlannerDao(RealmManager.getInstance()), scope)
        shadowOf(Looper.getMainLooper()).idle()

        // The document is looked up by the returned id, not by the id given to the Planner.
        val id = planners.createPlanner(Planner("ignored", "Synced school", null)) as String
        // Source.CACHE reads only the local Firestore cache, so the check needs no server round
        // trip.
        val stored = Firebase.firestore.collection("syncedPlanners").document(id).get(Source.CACHE).await()
        assertEquals("Synced school", stored.getString("name"))
        // With sync on, the planner must not also be written to the local Realm.
        assertEquals(0L, realm.where(app.entity.PlannerEntity::class.java).count())

        // A second device: its own empty Realm, the same account.
        val fresh = Realm.getInstance(
            RealmConfigFactory.createRealmConfiguration(context).name("second-device.realm")
                .directory(File(context.filesDir, "other")).build()
        )
        // The DAO is built on the fresh Realm directly rather than through RealmManager, so the
        // two repositories do not share storage.
        val secondDevice = PlannerRepository(context, PlannerDao(fresh, null), scope)
        secondDevice.startListening()
        // The row arrives only after the listener writes the remote data, so it is polled for
        // rather than read at once.
        settle { fresh.where(app.entity.PlannerEntity::class.java).count() == 1L }
        assertEquals(listOf("Synced school"), PlannerDao(fresh, null).getAllPlanners().map { it.name })
        // Listening stops before the fresh Realm is closed, so no further writes can reach a
        // closed instance.
        secondDevice.stopListening()
        fresh.close()
        realm.close()
    }
}
