package zalbevik.android.gradehelper.settings

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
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
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication

/** The settings pages PreferenceActivity shows for the "Type" extra of the settings rows. */
@RunWith(RobolectricTestRunner::class)
class PreferenceActivityTest {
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

        compose.onNodeWithText("Default tab").performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { checkItem(1); getActionButton(WhichButton.POSITIVE).performClick() }
        idle()

        assertEquals(NavigationItem.AGENDA.id, PreferencesHelper.getPreferences(app).getInt("pref_default_navigation_identifier", -1))
        compose.onNodeWithText(app.getString(NavigationItem.AGENDA.titleRes)).assertExists()
    }

    @Test
    fun cloudSyncIsRefusedWhileSignedOutOrUnpaid() {
        val activity = open(4)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is CloudSyncPreferenceFragment)
        compose.onNodeWithText("Sign in to use cloud sync").assertExists()
        compose.onNode(isToggleable()).assertIsNotEnabled()
        compose.onNodeWithText("Sign in").performClick()
        assertEquals(AccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        Firebase.auth.signInTestUser("u1", "Ada", "ada@school.test")
        idle()
        compose.onNodeWithText("Premium required").assertExists()
        compose.onNode(isToggleable()).assertIsNotEnabled()
    }

    @Test
    fun signedInAndPaidTurnsSyncOnAndUploadsTheLocalPlanner() {
        val id = runBlocking { app.plannerRepository.createPlanner(Planner("ignored", "Year 10", null)) as String }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_selected_planner_id", id).apply()
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        Firebase.auth.signInTestUser("u1", "Ada", "ada@school.test")
        open(4)

        compose.onNode(isToggleable()).assertIsEnabled().performClick()
        idle()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(BaseRepository.PREF_SYNC, false))
        compose.onNode(isToggleable()).assertIsOn()
        compose.onNodeWithText("Active").assertExists()

        compose.onNodeWithText("Upload a planner to cloud sync").performClick()
        idle()
        val stored = runBlocking { Firebase.firestore.collection("syncedPlanners").document(id).get(Source.CACHE).await() }
        assertEquals("Year 10", stored.getString("name"))
    }
}
