/*
 * Checks how ThemeChooserActivity locks themes, using BillingClient's test hooks: grantForTest
 * marks a product as owned and clearForTest removes it. Both tests take the first theme whose
 * identifier is not "default" from ThemeUtils.getAllThemes and click the row at that same index in
 * the chooser's list, so the list order must match getAllThemes. The selected theme is read back
 * through ThemeUtils.getSelectedTheme.
 */
package zalbevik.android.gradehelper.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.billing2.BillingDialog
import com.android.billingclient.api.BillingClient
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.utilities.ThemeUtils

/** Themes: the default theme for everyone; the others open the premium sheet until the user has paid. */
@RunWith(RobolectricTestRunner::class)
class ThemeChooserActivityTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @After
    fun unpaid() = BillingClient.clearForTest()

    private fun clickTheme(list: RecyclerView, identifier: String) {
        // A tall layout so rows further down the list get view holders as well.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // indexOfFirst gives -1 when no theme has the identifier; the holder lookup would then
        // return null and the !! would fail the test.
        val position = ThemeUtils.getAllThemes(app).indexOfFirst { it.identifier == identifier }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun otherThemesAreLockedUntilPaid() {
        val other = ThemeUtils.getAllThemes(app).first { it.identifier != "default" }.identifier
        val activity = Robolectric.buildActivity(ThemeChooserActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        clickTheme(list, other)
        // Without a purchase the click shows BillingDialog, found by the tag equal to its simple
        // class name, and the selected theme stays default.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(BillingDialog::class.java.simpleName))
        assertEquals("default", ThemeUtils.getSelectedTheme(app).identifier)
    }

    @Test
    fun aPaidUserChoosesAnotherTheme() {
        val other = ThemeUtils.getAllThemes(app).first { it.identifier != "default" }.identifier
        // Marks the lifetime premium product as owned before the activity is built.
        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        // The app's launcher, which the chooser restarts after a change
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Registers a launcher activity for the app's package so the restart after a theme change
        // resolves to an activity Robolectric can record.
        shadowOf(app.packageManager).addResolveInfoForIntent(launch, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = app.packageName; name = "zalbevik.android.gradehelper.MainActivity" }
        })
        val activity = Robolectric.buildActivity(ThemeChooserActivity::class.java).setup().get()
        // Loads the purchase state into the activity's view model before the click, so the click
        // sees the granted product.
        runBlocking { activity.subscriptionViewModel.fetchCustomerInfo() }
        idle()
        clickTheme(activity.findViewById(R.id.recyclerView), other)
        // For a paid user the click asks for confirmation in a MaterialDialog; its positive view
        // applies the theme.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<android.view.View>(R.id.positive).performClick()
        idle()
        assertEquals(other, ThemeUtils.getSelectedTheme(app).identifier)
        // The chooser starts the launcher activity registered above.
        assertEquals("zalbevik.android.gradehelper.MainActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
