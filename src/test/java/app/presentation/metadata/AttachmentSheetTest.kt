/*
 * Tests the attachment sheet by driving MainActivity to the agenda, tapping the event row's menu
 * button and choosing Attachments in the EventActionSheet. The sheet is found in the agenda
 * fragment's child manager; its Compose buttons start pickers, and the test answers them through
 * Robolectric's recorded activity results. Results are read both from the stored event's metadata
 * and from the sheet's RecyclerView. Premium is granted through BillingClient's test hooks and
 * cleared after each test so purchases do not leak between tests.
 */
package app.presentation.metadata

import agenda.ResetComposeChoreographerRule
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.daytime.EventActionSheet
import app.settings.callbacks.PreferencesHelper
import attachments.AddUrlBottomSheetFragment
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.metadata.MetadataFiles
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Metadata
import zalbevik.android.gradehelper.realm.Metadata.MetadataType
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.io.File
import java.time.Duration
import java.time.LocalDate

/**
 * The attachment sheet of an event, as the "Attachments" action of the item on MainActivity's AGENDA
 * opens it: a photo, a link and a PDF are attached and opened; links and PDFs are premium.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentSheetTest {
    /**
     * The lower order makes this rule wrap the Compose rule, so it runs before the Compose rule
     * starts and after it ends.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private lateinit var activity: AppCompatActivity
    private lateinit var app: MyApplication

    /**
     * Removes any test purchase, so a premium grant made in one test does not unlock features in
     * another.
     */
    @After
    fun clearPurchases() = BillingClient.clearForTest()

    private fun openSheet(): MetadataBottomSheetDialogFragment {
        app = ApplicationProvider.getApplicationContext()
        val planner = Planner("p1", "School", null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.eventRepository.insertEvent(ExamEvent("r1", planner, "Museum trip", LocalDate.now(), null, false, null, 0, null, null, null, null))
        }
        // Selects p1 so the agenda lists the seeded event.
        app.plannerRepository.setSelectedPlannerId("p1")
        // Committed synchronously before the activity is built, so the values are stored when it
        // starts; the navigation preference selects AGENDA.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.AGENDA.id).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advancing the clock two seconds lets delayed startup work and the list load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // On MainActivity's AGENDA: the item's menu button, then "Attachments" in its action sheet.
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // Robolectric gives views no size of their own; measuring and laying out the list creates
        // the child rows searched next.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Museum trip" }
            .findViewById<View>(R.id.btn_other).performClick()
        // Runs the pending transaction that shows the EventActionSheet, so the lookup by its class
        // name finds it.
        shadowOf(Looper.getMainLooper()).idle()
        (activity.supportFragmentManager.findFragmentByTag(EventActionSheet::class.simpleName) as EventActionSheet)
            .requireView().findViewById<View>(R.id.event_action_attachments).performClick()
        // Lets Compose settle so the attachment sheet is added before it is looked up.
        compose.waitForIdle()
        val agenda = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        return agenda.childFragmentManager.findFragmentByTag(MetadataBottomSheetDialogFragment::class.simpleName) as MetadataBottomSheetDialogFragment
    }

    /**
     * Reads the stored event directly; missing metadata counts as an empty list.
     */
    private fun attachments(): List<Metadata> = app.eventRepository.findEvent("p1", "r1")!!.metadata.orEmpty()

    /**
     * Each round advances the looper clock 20 ms so debounce timers fire. 200 rounds cover about
     * four seconds of looper time.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(200) {
            // The sheet's list takes changes after a 50 ms debounce.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Answers the picker the sheet started with the given file. */
    private fun pick(file: File) {
        // Takes the picker intent the sheet launched and removes it from the started list.
        val request = shadowOf(activity).nextStartedActivityForResult
        // Delivers RESULT_OK with the file's URI as data.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun aPickedPhotoIsAttachedListedAndOpened() {
        val sheet = openSheet()
        compose.onNodeWithText("Photo").performClick()
        // A 16-byte file stands in as the picked image.
        pick(File(activity.cacheDir, "board.jpg").apply { writeBytes(ByteArray(16)) })

        val photo = await { attachments().singleOrNull { it.type == MetadataType.IMAGE } }
        // The attachment's value names a file that exists in the attachments directory, separate
        // from the picked file in the cache directory.
        assertTrue(File(MetadataFiles.getAttachmentsDir(activity), photo.value).exists())
        val list = sheet.dialog!!.findViewById<RecyclerView>(R.id.recycler)
        // Measured and laid out on every round because rows bind only after layout, and the list
        // update comes after the debounce.
        val row = await {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0)
        }
        row.itemView.findViewById<View>(R.id.image).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Tapping the thumbnail starts a view intent with the image type.
        assertEquals("image/*", opened.type)

        // A long tap removes it once confirmed; the open list drops it at once
        row.itemView.findViewById<View>(R.id.image).performLongClick()
        // The confirmation dialog's positive button confirms the removal.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        // true.takeIf turns the condition into the non-null value that await waits for.
        await { true.takeIf { attachments().isEmpty() } }
        // About 400 ms of looper time lets the debounced list update reach the adapter before its
        // count is checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun linksAndPdfsAreAttachedOnlyForPremium() {
        val sheet = openSheet()
        // Unpaid: the link button opens nothing.
        compose.onNodeWithText("Link").performClick()
        // The premium check runs in the background: give it time to answer.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        // Without premium, no URL sheet was added.
        assertNull(sheet.childFragmentManager.findFragmentByTag(AddUrlBottomSheetFragment::class.java.simpleName))

        // Grants the lifetime product as an in-app purchase, which the next Link tap checks.
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        compose.onNodeWithText("Link").performClick()
        // Awaited because the premium check answers in the background before the URL sheet is
        // shown.
        val urlSheet = await { sheet.childFragmentManager.findFragmentByTag(AddUrlBottomSheetFragment::class.java.simpleName) as DialogFragment? }
        // Idling lets the dialog build its views before its fields are used.
        shadowOf(Looper.getMainLooper()).idle()
        urlSheet.dialog!!.findViewById<EditText>(R.id.urlEditText).setText("https://example.org/notes")
        urlSheet.dialog!!.findViewById<View>(R.id.btn_save).performClick()
        await { attachments().singleOrNull { it.type == MetadataType.URL } }
        // The open sheet lists the link at once
        val list = sheet.dialog!!.findViewById<RecyclerView>(R.id.recycler)
        // Lets the debounced update reach the list before the first row is read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals("https://example.org/notes", list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.text)?.text?.toString())

        compose.onNodeWithText("PDF").performClick()
        // The PDF picker starts only after the background premium check, so the test waits for the
        // request before answering it.
        await { shadowOf(activity).peekNextStartedActivityForResult() }
        pick(File(activity.cacheDir, "worksheet.pdf").apply { writeBytes(ByteArray(16)) })
        await { attachments().singleOrNull { it.type == MetadataType.PDF } }
        // Order follows insertion: the link first, then the PDF, whose value is the picked file's
        // name.
        assertEquals(listOf(Metadata(MetadataType.URL, "https://example.org/notes"), Metadata(MetadataType.PDF, "worksheet.pdf")), attachments())
        // The PDF row is listed; a file that can't be rendered leaves it without a thumbnail.
        val row = await { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(1) }
        // Extra looper time lets any thumbnail attempt finish before the empty drawable is
        // asserted.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertNull(row.itemView.findViewById<ImageView>(R.id.pdf).drawable)
    }
}
