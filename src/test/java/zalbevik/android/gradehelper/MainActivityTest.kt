/*
 * Starts MainActivity under Robolectric in several states and checks what it shows. These are the
 * setup wizard on a first run, the stored default screen, the fragment behind each navigation
 * item, and the agenda's FAB entries with their forms. It also checks an invitation link, the ads
 * drawer entry and the consent state. start writes the preferences that mark setup done and the
 * version current before building the activity. idle then advances the main looper in 400 ms steps
 * so that delayed work runs. Billing state granted in a test is cleared after it.
 */
package zalbevik.android.gradehelper

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import agenda.AgendaFragment
import app.categorypicker.PhoneDialogFragment
import app.commit.CalendarFragment
import app.grade.sort.PlannerFragment
import app.holiday.TimetableFragment
import app.settings.callbacks.PreferencesHelper
import app.ui.term.SubjectsFragment
import com.android.billingclient.api.BillingClient
import com.google.android.ump.UserMessagingPlatform
import navigation.NavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timetable.dialog.HandleInvitationFragment
import zalbevik.android.gradehelper.commit.ExamCommitFragment
import zalbevik.android.gradehelper.commit.HomeworkCommitFragment
import zalbevik.android.gradehelper.commit.ReminderCommitFragment
import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment
import zalbevik.android.gradehelper.setup.SetupActivity
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration

/** The start: setup wizard or default screen, the drawer and rail, the FAB menu, links, ads. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    @After
    fun unpaid() = BillingClient.clearForTest()

    /**
     * Ten rounds that each advance the looper clock 400 ms, about four seconds of posted work,
     * with short real sleeps for background threads.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    /**
     * Marking setup complete and storing 706 as the last version keeps MainActivity from opening
     * the wizard or running migration steps. The stored default id then picks the first screen.
     */
    private fun start(default: NavigationItem = NavigationItem.AGENDA, intent: Intent? = null): MainActivity {
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", default.id).commit()
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        // Idles after setup, so the default screen is already in place when the activity is
        // returned.
        return controller.setup().get().also { idle() }
    }

    /**
     * The fragment in the main container is the screen being shown.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity.drawerTitles(): List<String> {
        val list = findViewById<View>(R.id.navigation_drawer).findViewById<RecyclerView>(R.id.recyclerView)
        // Laying the list out in a tall 800 by 4000 box binds the rows, so positions get view
        // holders. mapNotNull drops any row without a tvTitle text.
        list.measure(0, 0); list.layout(0, 0, 800, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
        }
    }

    @Test
    fun firstRunOpensTheSetupWizard() {
        // No preferences are written, so setup counts as unfinished.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(SetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The activity finishes after handing over to the wizard.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun finishedSetupOpensTheDefaultScreen() {
        assertTrue(start(NavigationItem.CALENDAR).screen() is CalendarFragment)
    }

    @Test
    fun eachNavigationItemOpensItsScreen() {
        val activity = start()
        mapOf(
            NavigationItem.HOME to HomeFragment::class.java, NavigationItem.AGENDA to AgendaFragment::class.java,
            NavigationItem.CALENDAR to CalendarFragment::class.java, NavigationItem.TIMETABLE to TimetableFragment::class.java,
            NavigationItem.GRADES to PlannerFragment::class.java, NavigationItem.SUBJECTS to SubjectsFragment::class.java,
            NavigationItem.ATTENDANCE to AttendanceFragment::class.java, NavigationItem.TEACHERS to TeachersFragment::class.java,
            NavigationItem.RECORDINGS to RecordingsFragment::class.java, NavigationItem.SETTINGS to SettingsFragment::class.java
        ).forEach { (item, screen) ->
            activity.onDrawerItemSelected(item, true)
            idle()
            // item.name is the assertion message, so a failure names the item that opened the
            // wrong screen.
            assertEquals(item.name, screen, activity.screen()!!.javaClass)
        }
    }

    @Test
    fun fabOnTheAgendaOffersHomeworkExamAndEventAndEachOpensItsForm() {
        val activity = start()
        val shown = listOf(R.id.fabGrades, R.id.fabSubject, R.id.fabHomework, R.id.fabExam, R.id.fabEvent)
            .filter { activity.findViewById<View>(it).visibility != View.GONE }
        // On the agenda only the homework, exam and event buttons show, in this order.
        assertEquals(listOf(R.id.fabHomework, R.id.fabExam, R.id.fabEvent), shown)
        listOf(
            Triple(R.id.fabHomework, 4, HomeworkCommitFragment::class.java), Triple(R.id.fabExam, 5, ExamCommitFragment::class.java),
            Triple(R.id.fabEvent, 6, ReminderCommitFragment::class.java)
        ).forEach { (button, type, fields) ->
            activity.findViewById<View>(button).performClick()
            idle()
            // The newest PhoneDialogFragment is the form just opened. Its entity_type is 4, 5 or 6
            // for homework, exam and event, and its child container holds the matching fields
            // fragment.
            val form = activity.supportFragmentManager.fragments.last { it is PhoneDialogFragment }
            assertEquals(type, form.requireArguments().getInt("entity_type"))
            assertEquals(fields, form.childFragmentManager.findFragmentById(R.id.commit_fragment)!!.javaClass)
            (form as PhoneDialogFragment).dismissNow()
        }
    }

    @Test
    fun invitationLinkOpensTheInvitationScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://planner.example/invitation/inv-1"), app, MainActivity::class.java)
        val activity = start(intent = link)
        // The invitation screen is added with its simple class name as its tag.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(HandleInvitationFragment::class.simpleName))
    }

    @Test
    fun adsItemShowsOnlyForUnpaidUsers() {
        val ads = app.getString(R.string.drawer_ads)
        assertTrue(ads in start().drawerTitles())
        // After the lifetime product is granted, a new start no longer lists the ads entry.
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        assertFalse(ads in start().drawerTitles())
    }

    @Test
    fun consentIsAskedOnStart() {
        start()
        // After a plain start, the consent information reports that ads may be requested.
        assertTrue(UserMessagingPlatform.getConsentInformation(app).canRequestAds())
    }
}
