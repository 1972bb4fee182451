/*
 * Robolectric tests of the first-run setup wizard in SetupActivity, each driven by clicking its
 * page buttons and reading the title or the current fragment. The end results are checked in
 * stores outside the wizard: the completed_first_setup preference, the terms in termRepository for
 * the selected planner, ReminderSettings, and the activity the wizard starts. One test saves the
 * instance state after the terms were edited and builds a new activity from that Bundle. Another
 * hosts the service page in a small callback activity and recreates it, to check that the page
 * still reaches the new host.
 */
package zalbevik.android.gradehelper.setup

import android.Manifest
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import app.settings.callbacks.PreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/** First run: welcome, start fresh, the two proposed terms, notification choices, permissions, finish. */
@RunWith(RobolectricTestRunner::class)
class SetupActivityTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    /**
     * Each of the 20 rounds runs queued main-looper work, then sleeps 10 ms so that other threads
     * can post their results.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun storedTerms(): Int {
        val terms = app.termRepository.getTerms(app.plannerRepository.getSelectedPlannerId())
        // The empty observer makes the LiveData active, so a source that loads only while observed
        // fills in its value. idle() then lets that value arrive.
        terms.observeForever {}
        idle()
        // A value that never arrived counts as 0 terms.
        return terms.value.orEmpty().size
    }

    @Test
    fun setupStoresPlannerTermsAndNotificationChoicesThenOpensTheApp() {
        // Both permissions are granted before the wizard reaches its permissions page.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // A first run of MainActivity opens the wizard; each page with a title shows one
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(SetupActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // A lambda, so each call reads the title of the page showing at that moment.
        val title = { activity.findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals("Welcome", title())
        activity.findViewById<android.view.View>(R.id.btNext).performClick(); idle()
        activity.findViewById<android.view.View>(R.id.btDefault).performClick(); idle()
        activity.findViewById<android.view.View>(R.id.fab).performClick(); idle()      // terms
        // Setting isChecked directly fires the switch's change listener without a click. As
        // asserted below, this turns off TIMETABLE and leaves AGENDA on.
        activity.findViewById<CompoundButton>(R.id.optionTwoSwitch).isChecked = false   // no lesson reminders
        activity.findViewById<android.view.View>(R.id.fab).performClick(); idle()      // notifications
        assertEquals("Permissions", title())
        activity.findViewById<android.view.View>(R.id.fab).performClick(); idle()      // permissions
        assertEquals("All set", title())
        activity.findViewById<android.view.View>(R.id.fab).performClick(); idle()      // complete

        // The default of false makes the check fail if the key was never written.
        assertTrue(PreferencesHelper.getPreferences(app).getBoolean("completed_first_setup", false))
        // The two terms proposed by the wizard.
        assertEquals(2, storedTerms())
        val reminders = ReminderSettings(app)
        assertTrue(reminders.isCategoryEnabled(NotificationCategory.AGENDA))
        assertFalse(reminders.isCategoryEnabled(NotificationCategory.TIMETABLE))
        // Completing the wizard starts MainActivity and finishes itself.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun skippingGoesStraightToPermissionsAndKeepsTwoDefaultTerms() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // Started directly, without MainActivity's intent.
        val activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        idle()
        activity.findViewById<android.view.View>(R.id.btNext).performClick(); idle()
        activity.findViewById<android.view.View>(R.id.btSkip).performClick(); idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container_view) is setup.PermissionsFragment)
        // The first press leaves the permissions page for "All set"; the second completes the
        // wizard.
        activity.findViewById<android.view.View>(R.id.fab).performClick(); idle()
        activity.findViewById<android.view.View>(R.id.fab).performClick(); idle()
        // Skipping still stores the two default terms.
        assertEquals(2, storedTerms())
    }

    /** The terms step after the process was killed: the new activity (and view model) gets the edited terms back from the saved state. */
    @Test
    fun termsStepKeepsItsTermsAfterTheProcessIsKilled() {
        // The controller is kept, not just the activity, so its lifecycle can be driven to saving
        // the state below.
        val first = Robolectric.buildActivity(SetupActivity::class.java).setup()
        idle()
        first.get().findViewById<android.view.View>(R.id.btNext).performClick(); idle()
        first.get().findViewById<android.view.View>(R.id.btDefault).performClick(); idle()
        val list = first.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // laid out as in its scroll view: full width, as tall as its rows
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick(); idle()   // the add row: a third term
        val saved = android.os.Bundle()
        // Pause, stop, then save, in the order Android uses before the process is killed; the
        // Bundle is all that carries over.
        first.pause().stop().saveInstanceState(saved)

        // A new controller gives a new activity and view model, so only the saved Bundle can
        // supply the third term.
        val restored = Robolectric.buildActivity(SetupActivity::class.java).setup(saved).get()
        idle()
        // three terms and the add row
        assertEquals(4, restored.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    /** Hosts the register-service setup page, as a setup host does: the page moves it on. */
    class ServicePageHost : androidx.appcompat.app.AppCompatActivity(), ScrollCallback<Any> {
        /**
         * Counts onNext calls; the test expects exactly one after a tap.
         */
        var nexts = 0
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores it, and adding it again would give two pages.
            if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ServiceFragment.newInstance(this)).commitNow()
        }
        override fun onNext(data: Any?) { nexts++ }
    }

    @Test
    fun servicePageStillMovesOnAfterItsHostIsRecreated() {
        // recreate() destroys the activity and builds a new one; get() returns the new instance,
        // which the restored page must call back.
        val host = Robolectric.buildActivity(ServicePageHost::class.java).setup().recreate().get()
        host.findViewById<android.view.View>(R.id.fab).performClick()
        assertEquals(1, host.nexts)
    }
}
