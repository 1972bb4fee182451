/*
 * Robolectric tests that open PreferenceActivity with an integer "Type" extra and drive the page
 * it shows through its Compose nodes, a MaterialDialog and the activities it starts. open() builds
 * and sets up the activity, then idle() drains the main looper so the page has loaded before any
 * node is looked up. The last test starts from MainActivity instead. It then checks Firestore's
 * local cache after an explicit upload and again after homework is added from the agenda. Sign-in,
 * billing grants and the Firestore cache outlive a test, so clear() resets all three after each
 * one.
 */
package zalbevik.android.gradehelper.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.categorypicker.PhoneDialogFragment
import app.attendance.BaseRepository
import app.settings.callbacks.PreferencesHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.android.billingclient.api.BillingClient
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import navigation.NavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.view2.CloudSyncPreferenceFragment
import settings.view2.GeneralPreferenceFragment
import timetable.dialog.ResetComposeChoreographerRule
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate

/** The settings pages PreferenceActivity shows for the "Type" extra of the settings rows. */
@RunWith(RobolectricTestRunner::class)
class PreferenceActivityTest {
    /**
     * Order 0 puts ResetComposeChoreographerRule outside the compose rule, so it starts before and
     * finishes after the compose rule in every test.
     */
    @get:Rule(order = 0)
    val reset = ResetComposeChoreographerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    @After
    fun clear() {
        Firebase.auth.signOut()
        BillingClient.clearForTest()
        Firebase.firestore.clearPersistence()
    }

    /**
     * Thirty passes of draining the main looper, each followed by a 10 ms sleep (at least 300 ms
     * in all), give work on other threads time to post results back before the next drain.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun open(type: Int): PreferenceActivity {
        val intent = Intent(app, PreferenceActivity::class.java).putExtra("Type", type)
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Test
    fun theGeneralPageStoresTheDefaultTab() {
        val activity = open(0)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is GeneralPreferenceFragment)

        // The row opens a MaterialDialog; item index 1 is checked and confirmed, and the
        // assertions expect that index to be AGENDA.
        compose.onNodeWithText("Default tab").performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { checkItem(1); getActionButton(WhichButton.POSITIVE).performClick() }
        idle()

        // The -1 fallback makes a missing key fail the comparison; the row must then also show
        // AGENDA's title.
        assertEquals(NavigationItem.AGENDA.id, PreferencesHelper.getPreferences(app).getInt("pref_default_navigation_identifier", -1))
        compose.onNodeWithText(app.getString(NavigationItem.AGENDA.titleRes)).assertExists()
    }

    @Test
    fun cloudSyncIsRefusedWhileSignedOutOrUnpaid() {
        val activity = open(4)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is CloudSyncPreferenceFragment)
        // Signed out, the switch stays disabled, and Sign in only records an AccountActivity
        // start, matched by class name.
        compose.onNodeWithText("Sign in to use cloud sync").assertExists()
        compose.onNode(isToggleable()).assertIsNotEnabled()
        compose.onNodeWithText("Sign in").performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        Firebase.auth.signInTestUser("u1", "Ada", "ada@school.test")
        idle()
        compose.onNodeWithText("Premium required").assertExists()
        compose.onNode(isToggleable()).assertIsNotEnabled()
    }

    /** SETTINGS > Cloud sync from MainActivity, then back on AGENDA. */
    @Test
    fun signedInAndPaidTurnsSyncOnAndUploadsThePlannerWithWhatItHolds() {
        // The planner, its subject and two events due today are stored before MainActivity exists,
        // so they are there when it starts.
        val planner = Planner("p11", "Year 11", null)
        val maths = Subject("s1", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.subjectRepository.saveSubject(maths)
            for ((id, title) in listOf("h1" to "Read chapter 3", "h2" to "Essay"))
                app.eventRepository.insertEvent(ClassEvent(id, planner, maths, title, LocalDate.now(), null, false, null, null, null, null, null))
        }
        app.plannerRepository.setSelectedPlannerId(planner.id)
        // Committed synchronously before MainActivity is built, so it reads them at startup; the
        // SETTINGS navigation identifier makes it open on the settings rows clicked below.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.SETTINGS.id).commit()
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        Firebase.auth.signInTestUser("u1", "Ada", "ada@school.test")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The list is measured and laid out by hand at 1080 by 4000 pixels so that position 1 has
        // a bound view holder to click.
        val rows = main.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val page = Robolectric.buildActivity(PreferenceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()

        compose.onNode(isToggleable()).assertIsEnabled().performClick()
        idle()
        // The switch is read back from default shared preferences under BaseRepository.PREF_SYNC,
        // with false as fallback so an unwritten key fails.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(BaseRepository.PREF_SYNC, false))
        compose.onNode(isToggleable()).assertIsOn()
        compose.onNodeWithText("Active").assertExists()
        compose.onNodeWithText("Upload a planner to cloud sync").performClick()
        idle()
        val cloud = Firebase.firestore.collection("syncedPlanners").document(planner.id)
        // Reads only Firestore's local cache and returns the field values as a set, so order is
        // ignored and duplicate values collapse into one.
        fun stored(collection: String, field: String) =
            runBlocking { cloud.collection(collection).get(Source.CACHE).await() }.documents.map { it.getString(field) }.toSet()
        assertEquals("Year 11", runBlocking { cloud.get(Source.CACHE).await() }.getString("name"))
        assertEquals(setOf("Maths"), stored("subjects", "name"))
        assertEquals(setOf("Read chapter 3", "Essay"), stored("events", "title"))

        page.finish()
        main.onDrawerItemSelected(NavigationItem.AGENDA, true)
        // idleFor advances the main looper clock 400 ms so delayed posts run, then idle() drains
        // whatever they post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        idle()
        val list = main.findViewById<RecyclerView>(R.id.recycler).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
        assertTrue(titles.containsAll(listOf("Read chapter 3", "Essay")))

        // The homework button opens a PhoneDialogFragment; the last one in the fragment list is
        // taken and its dialog filled in and committed.
        main.findViewById<View>(R.id.fabHomework).performClick()
        idle()
        val form = (main.supportFragmentManager.fragments.last { it is PhoneDialogFragment } as PhoneDialogFragment).requireDialog()
        form.findViewById<EditText>(R.id.et_title).setText("Lab report")
        form.findViewById<View>(R.id.btn_commit).performClick()
        // Five idle() rounds give at least 1.5 s; the expected set needs the new event uploaded
        // with no second explicit upload.
        repeat(5) { idle() }
        assertEquals(setOf("Read chapter 3", "Essay", "Lab report"), stored("events", "title"))
    }
}
