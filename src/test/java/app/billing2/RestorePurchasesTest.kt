/*
 * Opens settings in MainActivity, shows the premium sheet and presses its restore button twice.
 * The first press comes with no purchase in the store, the second after the test billing client
 * has been granted a lifetime in-app product. Premium status is read from the sync manager's
 * purchaseStatus value between the presses. The @After hook clears the test billing state and
 * refreshes that status, so premium does not carry into later tests.
 */
package app.billing2

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration

/** Premium: restore purchases from the premium sheet. */
@RunWith(RobolectricTestRunner::class)
class RestorePurchasesTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    @After
    fun unpaid() {
        // Clearing the granted test purchase has to come before the refresh, so the status is
        // recomputed with nothing owned.
        BillingClient.clearForTest()
        runBlocking { app.createSyncManager().refreshStatus() }
    }

    /**
     * Ten rounds that each advance the main looper clock by 400 ms, so delayed posts run as well
     * as immediate ones.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    @Test
    fun restoreFindsNothingWhileUnpaidAndUnlocksOnceTheStoreHasThePurchase() {
        // commit writes synchronously, so both values are stored before MainActivity is built and
        // reads them.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.onDrawerItemSelected(NavigationItem.SETTINGS, true)
        idle()
        activity.findViewById<View>(R.id.rl_plus).performClick() // the premium row opens the sheet
        idle()
        // The sheet is found by its fragment tag, and the restore button is taken from its view.
        val sheet = activity.supportFragmentManager.findFragmentByTag("BillingDialog") as BillingDialog
        val restore = sheet.requireView().findViewById<View>(R.id.btn_check_purchases)

        restore.performClick()
        idle()
        // The same status object is kept and read again after the second restore.
        val premium = app.createSyncManager().purchaseStatus()
        assertTrue(ShadowDialog.getLatestDialog().isShowing) // "No purchases found"
        assertFalse(premium.value)

        // The purchase was made elsewhere: only a restore finds it
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        // Granting alone leaves premium off. The dialog from the first press is dismissed before
        // the restore is pressed again.
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(premium.value)
        restore.performClick()
        idle()
        // The second restore finds the granted product, and both the sync manager's status and the
        // billing lifecycle report premium.
        assertTrue(premium.value)
        assertTrue(app.billingClientLifecycle.isPremium())
    }
}
