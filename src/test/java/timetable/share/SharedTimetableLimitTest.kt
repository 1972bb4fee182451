/*
 * Runs CollaborativeTimetableShare.startCollaborativeTimetable twice for an owner who already has
 * one shared timetable. Without a purchase, the flow shows a dialog titled with the
 * premium-required string and adds no insert sheet. After a lifetime product is granted to the
 * test billing client and the billing lifecycle checks its status again, the same call adds the
 * insert sheet. Teardown removes the grant and checks the status again so later tests start
 * unpaid, then clears Firestore and signs out.
 */
package timetable.share

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.dialog.TimetableInsertBottomSheet
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** An unpaid user may have one shared timetable, a paid one ten. */
@RunWith(RobolectricTestRunner::class)
class SharedTimetableLimitTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @After
    fun clear() {
        // The grant is removed first, and checkStatus runs after it so the lifecycle's status
        // drops back to unpaid for the next test.
        BillingClient.clearForTest()
        runBlocking { app.billingClientLifecycle.checkStatus() }
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun aSecondSharedTimetableNeedsPremium() = runBlocking<Unit> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val manager = activity.supportFragmentManager
        val sheetTag = TimetableInsertBottomSheet::class.simpleName
        FirebaseAuth.getInstance().signInTestUser("owner", "Olivia", "olivia@example.com")
        val day = LocalDate.of(2024, 9, 2)
        // Creates the owner's one shared timetable directly through the repository, which reaches
        // the unpaid limit; !! fails if no id comes back.
        app.collaborativeTimetableRepository.createTimetable(CollaborativeTimetable(Timetable(
            "local", null, "Class 9b", 0, Timetable.TimeFormat.PERIOD, 8, null,
            Timetable.Scheduling.WEEKLY, null, null, 1, day, 1, emptyMap(), 0, day, emptyList()
        )))!!

        CollaborativeTimetableShare.startCollaborativeTimetable(activity, manager) {}
        shadowOf(Looper.getMainLooper()).idle()
        // No fragment under the sheet's simple-name tag: the flow stopped before adding the insert
        // sheet.
        assertNull(manager.findFragmentByTag(sheetTag))
        assertEquals(
            activity.getString(R.string.collaborative_timetable_insert_cap_premium_required_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title).text.toString()
        )

        // The grant takes effect only through checkStatus, so the status is checked before the
        // flow is started a second time.
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        app.billingClientLifecycle.checkStatus()
        CollaborativeTimetableShare.startCollaborativeTimetable(activity, manager) {}
        shadowOf(Looper.getMainLooper()).idle()
        // With premium active, the second call gets past the limit and adds the insert sheet.
        assertNotNull(manager.findFragmentByTag(sheetTag))
    }
}
