/*
 * Checks what the application sets up on start, a repository and two notification channels, and
 * that the premium status a ProductStatusViewModel reports follows whether BillingClient's test
 * hook marks the premium product as owned. The @After step clears any grant so the next test
 * starts unpaid.
 */
package zalbevik.android.gradehelper.utilities

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @After
    fun tearDown() {
        // Removes any granted product, then runs refreshStatus on a sync manager so its status is
        // computed again with nothing owned.
        BillingClient.clearForTest()
        runBlocking { app.createSyncManager().refreshStatus() }
    }

    @Test
    fun startBuildsRepositoriesAndNotificationChannels() {
        assertNotNull(app.lessonOccurrenceRepository)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // getNotificationChannel returns null for an id that was never created.
        assertNotNull(manager.getNotificationChannel("ch_agenda"))
        assertNotNull(manager.getNotificationChannel("ch_timetable"))
    }

    @Test
    fun premiumOnlyWhileThePremiumProductIsOwned() {
        // The factory builds the view model from the app and a new sync manager.
        val viewModel = BillingViewModelFactory(app, app.createSyncManager())
            .create(ProductStatusViewModel::class.java)
        runBlocking {
            // fetchCustomerInfo reports ownership: false at first, true after grantForTest, false
            // again after clearForTest, so each call reads the current state instead of keeping an
            // earlier true.
            assertFalse(viewModel.fetchCustomerInfo())
            BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
            assertTrue(viewModel.fetchCustomerInfo())
            BillingClient.clearForTest()
            assertFalse(viewModel.fetchCustomerInfo())
        }
    }
}
