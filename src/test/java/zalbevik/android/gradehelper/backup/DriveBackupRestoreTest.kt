/*
 * Backs up the app's Realm database to a local Drive server through BackupActivity and restores
 * it. openBackup() signs in a Firebase test user, stores a Google account with Drive scopes and
 * seeds a planner with two events. It also points the Drive client at the server through a
 * preference, then walks MainActivity's settings list to the backup screen. Each test taps a
 * button and idles until a toast or dialog text appears. The restore is only checked after the
 * database is reopened through app.onCreate().
 */
package zalbevik.android.gradehelper.backup

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.local.DriveLocalServer
import com.google.firebase.auth.FirebaseAuth
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * Backup and restore from MainActivity's SETTINGS > Backup, as the test-signed-in user with the app's Drive
 * client on the local Drive server: back up, lose a homework, restore it; a restore with nothing
 * on Drive fails.
 */
@RunWith(RobolectricTestRunner::class)
class DriveBackupRestoreTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly started server,
     * which stop() shuts down.
     */
    private val server = DriveLocalServer.start()
    private val planner = Planner("p1", "School", null)
    /**
     * Kept as a field so that the same ClassEvent is inserted and later passed to deleteEvent.
     */
    private val essay = ClassEvent("h2", planner, null, "Essay", LocalDate.now(), null, false, null, null, null, null, null)

    @After
    fun stop() = server.stop()

    /**
     * Ten rounds of 400 ms of looper clock plus 50 ms of real sleep, for Drive calls made on other
     * threads.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(50) }

    /**
     * Collects only leaf TextViews: ViewGroups are walked child by child, and other views add
     * nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** The planner with two homeworks; the signed-in user's Google account, with Drive granted, is on the device. */
    private fun openBackup(): BackupActivity {
        FirebaseAuth.getInstance().signInTestUser("u1", "Ada", "ada@school.test")
        // The library's own factory of a signed-in account (its name is shortened in the served jar)
        val account = GoogleSignInAccount.zaa("u1", null, "ada@school.test", "Ada", null, null, null, Long.MAX_VALUE,
            "u1", setOf(Scope(DriveScopes.DRIVE_FILE), Scope(DriveScopes.DRIVE_APPDATA)))
        // Saved as the default sign-in account, whose e-mail the screen's account line shows, as
        // checked below.
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.eventRepository.insertEvent(ClassEvent("h1", planner, null, "Read chapter 3", LocalDate.now(), null, false, null, null, null, null, null))
            app.eventRepository.insertEvent(essay)
        }
        // AGENDA as the default screen makes each new MainActivity show the agenda list read after
        // the restore. The root URL sends the Drive calls to the local server.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.AGENDA.id)
            .putString("pref_drive_root_url", server.rootUrl).commit()
        val main = startMain()
        main.onDrawerItemSelected(NavigationItem.SETTINGS, true)
        idle()
        // Drops earlier intents, so the next read is the intent started by the Backup row.
        while (shadowOf(main).nextStartedActivity != null) Unit
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The 4000 px layout binds position 7, the row whose click starts BackupActivity.
        list.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        val screen = Robolectric.buildActivity(BackupActivity::class.java, shadowOf(main).nextStartedActivity).create()
        // Play services aren't here: the silent re-sign-in the screen asks for when it is created is
        // refused, and that refusal is over before the screen starts and connects to Drive.
        idle()
        val backup = screen.start().postCreate(null).resume().visible().get()
        val signedIn = { backup.findViewById<TextView>(R.id.txt_account).text.toString() }
        // Idles up to 20 more times, stopping as soon as the account line has text.
        repeat(20) { if (signedIn().isEmpty()) idle() }
        assertEquals("Signed in as ada@school.test", signedIn())
        return backup
    }

    /**
     * Idles up to 20 times, stopping once until() holds. It never fails by itself, so callers
     * assert afterwards.
     */
    private fun BackupActivity.tapAndWait(button: Int, until: () -> Boolean) {
        findViewById<View>(button).performClick()
        repeat(20) { if (!until()) idle() }
    }

    @Test
    fun backupThenRestoreBringsBackADeletedHomeworkWhenTheAppReopensItsDatabase() {
        val backup = openBackup()
        backup.tapAndWait(R.id.btn_backup) { ShadowToast.getTextOfLatestToast() == "Backup completed" }
        // The newest file on the server is the uploaded database.
        assertEquals("backup-db.realm", server.fileNames().last())
        assertTrue(runBlocking { app.eventRepository.deleteEvent(essay) })

        backup.tapAndWait(R.id.btn_restore) { ShadowToast.getTextOfLatestToast() == "Restore completed" }
        assertEquals("Restore completed", ShadowToast.getTextOfLatestToast())
        // The app opens its database again, as when it next starts.
        app.realmManager.currentRealm!!.close()
        // The current Realm is closed first, so that onCreate opens the file the restore wrote
        // rather than reusing the open instance.
        app.onCreate()
        val agenda = texts(startMain().findViewById<RecyclerView>(R.id.recycler))
        // The collected texts serve as the failure message, showing what the agenda held.
        assertTrue(agenda.toString(), "Read chapter 3" in agenda && "Essay" in agenda)
    }

    @Test
    fun restoreWithNoBackupOnDriveShowsTheFailure() {
        val backup = openBackup()
        // ?.let and == true turn a missing dialog into false. "in" looks for a TextView whose
        // whole text equals the message, not a substring.
        val failure = { ShadowDialog.getLatestDialog()?.let { "The restore failed" in texts(it.window!!.decorView) } == true }
        backup.tapAndWait(R.id.btn_restore, failure)
        assertTrue(failure())
    }
}
