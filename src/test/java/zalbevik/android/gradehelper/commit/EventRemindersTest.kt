/*
 * Checks the reminder row of the event and exam forms under both billing states. Setup enables the
 * agenda notification category and builds a host. Each test opens a type 6 or 5 form dated
 * 2025-04-02 with a title already typed and taps btn_remind. It then checks which sheet appeared,
 * looking in both fragment managers, and may commit to read the single saved ExamEvent. The paid
 * state is granted through BillingClient's test hooks, and every test is followed by resetting it.
 */
package zalbevik.android.gradehelper.commit

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.categorypicker.DashboardFragment
import app.categorypicker.PhoneDialogFragment
import app.categorypicker.ReminderDateTimePickerDialogFragment
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import app.ui.dialog.showFromSupportActivity
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalTime

/**
 * The event form's reminder. An unpaid user gets the preset agenda times of the
 * notification settings and the custom time stays locked; a paid one picks the event's own time.
 */
@RunWith(RobolectricTestRunner::class)
class EventRemindersTest {
    /**
     * The application whose event repository and settings the forms use.
     */
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-remind", "School", null)
    private lateinit var host: AppCompatActivity

    @Before
    fun plannerWithAgendaNotifications() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        // Enabled before the host and any form are created.
        ReminderSettings(app).setCategoryEnabled(NotificationCategory.AGENDA, true)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        idle()
    }

    /** The store forgets the grant and the shared billing state is read again as unpaid. */
    @After
    fun unpaidAgain() = runBlocking<Unit> {
        BillingClient.clearForTest()
        // runBlocking<Unit> makes the method return Unit, as JUnit requires of @After, whatever
        // fetchCustomerInfo returns.
        BillingViewModelFactory(app, app.createSyncManager()).create(ProductStatusViewModel::class.java).fetchCustomerInfo()
    }

    /**
     * Same looper pump as the other form tests: 30 drains with 10 ms pauses so posted work lands
     * before the next step.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Type 6 is the event form by default; 5 opens the exam form. The title is typed at once so a
     * commit passes the title check.
     */
    private fun openEvent(type: Int = 6): Pair<PhoneDialogFragment, Dialog> {
        host.showFromSupportActivity(bundleOf("entity_type" to type, "datetime" to "2025-04-02"))
        idle()
        val sheet = host.supportFragmentManager.findFragmentByTag(PhoneDialogFragment::class.java.simpleName) as PhoneDialogFragment
        sheet.requireDialog().findViewById<EditText>(R.id.et_title).setText("School trip")
        return sheet to sheet.requireDialog()
    }

    /**
     * A picker may be added to the sheet's child fragment manager or to the host's; searching both
     * keeps the asserts independent of which, and gives null when neither holds [tag].
     */
    private fun shown(sheet: PhoneDialogFragment, tag: String) =
        (sheet.childFragmentManager.findFragmentByTag(tag) ?: host.supportFragmentManager.findFragmentByTag(tag)) as DialogFragment?

    private fun commitAndRead(dialog: Dialog): ExamEvent {
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        idle()
        // single() fails if the commit was refused or saved more than once.
        return app.eventRepository.listEventsForPlanner(planner.id).single() as ExamEvent
    }

    @Test
    fun unpaidUserGetsThePresetTimesAndNoCustomTime() {
        val (sheet, dialog) = openEvent()
        // The expected label is built from the same settings and string resource, so the test does
        // not fix the preset times itself.
        val preset = ReminderSettings(app).timesLabel
        assertEquals(app.getString(R.string.app_commit_confirmed_at, preset), dialog.findViewById<TextView>(R.id.txt_remind).text.toString())

        dialog.findViewById<View>(R.id.btn_remind).performClick()
        idle()
        // For an unpaid user btn_remind must open the preset sheet tagged DashboardFragment; !!
        // fails the test otherwise.
        val presets = shown(sheet, DashboardFragment::class.java.simpleName)!!
        assertEquals(preset, presets.requireView().findViewById<TextView>(R.id.txt_start).text.toString())
        // The custom time is locked: it offers premium instead of the picker.
        presets.requireView().findViewById<View>(R.id.btn_duration).performClick()
        idle()
        // The lock means no custom picker was added under either fragment manager.
        assertNull(shown(sheet, ReminderDateTimePickerDialogFragment::class.java.simpleName))

        // No times of its own: the preset times of the settings apply.
        assertTrue(commitAndRead(dialog).remindAt.isNullOrEmpty())
    }

    @Test
    fun paidUserSetsTheEventsOwnTime() {
        // Granted before the form opens, so the paid state is in place when the reminder button is
        // tapped.
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        val (sheet, dialog) = openEvent()
        dialog.findViewById<View>(R.id.btn_remind).performClick()
        idle()
        val picker = shown(sheet, ReminderDateTimePickerDialogFragment::class.java.simpleName)!!
        // The tomorrow shortcut sets the reminder without stepping through date and time.
        picker.requireDialog().findViewById<View>(R.id.btn_tomorrow).performClick()
        idle()

        val remind = commitAndRead(dialog).remindAt!!.single()
        assertEquals(LocalDate.now().plusDays(1), remind.date)
        // Seconds and nanoseconds are zeroed first, so only the hour and minute must be 9:00.
        assertEquals(LocalTime.of(9, 0), remind.time!!.withSecond(0).withNano(0))
    }

    @Test
    fun examFormOffersTheUnpaidUserThePresetTimesToo() {
        // Type 5 opens the exam form, which must behave like the event form for an unpaid user.
        val (sheet, dialog) = openEvent(5)
        dialog.findViewById<View>(R.id.btn_remind).performClick()
        idle()
        assertNotNull(shown(sheet, DashboardFragment::class.java.simpleName))
        assertNull(shown(sheet, ReminderDateTimePickerDialogFragment::class.java.simpleName))
    }
}
