/*
 * Drives MainActivity under Robolectric into its settings screen and checks the rows' labels and
 * what their clicks start. open() seeds a selected planner and the first-run preferences, selects
 * SETTINGS and throws away any intents started on the way. After that, each nextStartedActivity
 * read after click() belongs to the test's own tap. idle() gives each tap looper time and real
 * time before the started intent is read.
 */
package zalbevik.android.gradehelper

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import navigation.NavigationItem
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.android.billingclient.api.BillingClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.settings.PreferenceActivity

/** The settings screen's own rows and the rows that open a settings page. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /**
     * Clears the purchase made with grantForTest, so it does not carry into the next test.
     */
    @After
    fun unpaid() = BillingClient.clearForTest()

    /**
     * Ten rounds of 400 ms of main-looper clock plus 20 ms of real sleep. The clock lets delayed
     * posts run, and the sleep gives background threads time to post back.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    /** SETTINGS chosen in MainActivity's navigation, after the first-run setup made a planner. */
    private fun open(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        // The String returned by createPlanner is the id that gets selected, not the id passed in
        // the Planner.
        val planner = runBlocking { app.plannerRepository.createPlanner(Planner("ignored", "School", null)) as String }
        app.plannerRepository.setSelectedPlannerId(planner)
        // commit writes synchronously, so the activity built next already reads these values when
        // it is created.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.onDrawerItemSelected(NavigationItem.SETTINGS, true)
        idle()
        // Discards every intent started so far, so later reads see only intents from the test's
        // own clicks.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        return activity
    }

    /**
     * Returns null when the click starts nothing, so callers use !! where an intent is required.
     */
    private fun MainActivity.click(id: Int): Intent? {
        findViewById<View>(id).performClick()
        idle()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun rateFeedbackBetaInfoAndWebsite() {
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        val activity = open()
        val rows = listOf(R.id.rl_plus, R.id.rl_support, R.id.rl_contact, R.id.rl_info, R.id.rl_web, R.id.rl_alpha)
        assertEquals(listOf("Premium", "Rate the app", "Send e-mail", "Help & feedback", "Website", "Become a tester"),
            rows.map { (activity.findViewById<ViewGroup>(it).getChildAt(0) as TextView).text.toString() })

        assertEquals(Uri.parse("market://details?id=zalbevik.android.gradehelper"), activity.click(R.id.rl_support)!!.data)

        // The contact row's intent carries the mail intent in EXTRA_INTENT. The inner SENDTO
        // intent is unpacked before its action and scheme are checked.
        val mail = activity.click(R.id.rl_contact)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)

        // This row only shows a MaterialDialog, and its page opens once the dialog's positive
        // button is clicked and the looper is idled.
        activity.click(R.id.rl_alpha)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals(Uri.parse("https://play.google.com/apps/testing/zalbevik.android.gradehelper"), shadowOf(activity).nextStartedActivity.data)

        activity.click(R.id.rl_info)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The website opens for a paid user
        assertEquals(Uri.parse("https://homepage.example"), activity.click(R.id.rl_web)!!.data)
    }

    @Test
    fun settingsRowsOpenTheirPages() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // measure(0, 0) passes UNSPECIFIED specs, and the 4000 px tall layout binds holders down
        // to position 9. findViewHolderForAdapterPosition returns null for rows that were never
        // laid out.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Pairs an adapter position with the Type extra its page expects: position 1 gives 4, 3
        // gives 1 and 9 gives 0. The -1 default makes a missing extra fail.
        for ((row, type) in listOf(1 to 4, 3 to 1, 9 to 0)) {
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(PreferenceActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("Type", -1))
        }
    }
}
