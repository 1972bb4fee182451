/*
 * Calls AppRater.maybeShowRateDialog on a plain activity after seeding its "apprater" preferences
 * with a launch count and a first-launch time four days back, then reads the latest dialog through
 * ShadowDialog. The first test expects no dialog on the first call, a dialog on the next call, and
 * none again once the dialog is declined. The second test expects that choosing to rate with no
 * store app also stops further asking.
 */
package app.livedata.combine

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import zalbevik.android.gradehelper.utilities.LibrariesActivity

@RunWith(RobolectricTestRunner::class)
class AppRaterTest {
    @Test
    fun asksOnTheSeventhLaunchAfterThreeDaysAndNeverAgainOnceDeclined() {
        val activity = Robolectric.buildActivity(LibrariesActivity::class.java).setup().get()
        val prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE)
        // Four days in milliseconds: 4 × 24 × 60 × 60 × 1000 = 345,600,000; the 4L keeps the
        // product a Long.
        val fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000
        prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", fourDaysAgo).commit()

        AppRater.maybeShowRateDialog(activity)
        assertNull(ShadowDialog.getLatestDialog())

        AppRater.maybeShowRateDialog(activity)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        dialog.getActionButton(WhichButton.NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("dontshowagain", false))

        // Clears the recorded dialogs so the null check only sees a dialog shown by the next call.
        ShadowDialog.reset()
        AppRater.maybeShowRateDialog(activity)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun rateNowWithoutAStoreAppStopsAsking() {
        val activity = Robolectric.buildActivity(LibrariesActivity::class.java).setup().get()
        // No app on the device handles the store link.
        shadowOf(activity.application).checkActivities(true)
        val prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE)
        val fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000
        // With a count of 6, the single call below already reaches the launch that shows the
        // dialog.
        prefs.edit().putLong("launch_count", 6).putLong("date_firstlaunch", fourDaysAgo).commit()

        AppRater.maybeShowRateDialog(activity)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // No activity resolves the store link, yet the dialog still closes and dontshowagain is
        // still set.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("dontshowagain", false))
    }
}
