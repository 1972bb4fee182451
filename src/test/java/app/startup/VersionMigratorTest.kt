/*
 * Checks VersionMigrator, which compares the last version code stored in preferences with the
 * installed one and runs the steps for the versions in between. The first case fakes an update
 * from 40 to 126 and calls migrate directly, twice. The second starts MainActivity with no stored
 * version, so the steps run up to the manifest's 706. Both cases read results from the
 * application's shared preferences and from ReminderSettings.
 */
package app.startup

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import app.settings.callbacks.PreferencesHelper
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.setup.SetupActivity
import zalbevik.android.gradehelper.utilities.MyApplication

/** The start after an update: the steps of the skipped versions run once, in version order. */
@RunWith(RobolectricTestRunner::class)
class VersionMigratorTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val prefs = PreferencesHelper.getPreferences(app)

    @Test
    fun anUpdateRunsTheStepsOfTheSkippedVersionsOnce() {
        // Stored version 40 lies below both steps, 41 and 126, so both must run. Old tab value 4
        // is the setting that step 126 turns into the agenda.
        prefs.edit().putInt("UPDATE_LATEST_VERSION_CODE", 40).putInt("pref_tab_default", 4).commit()
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 126
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        VersionMigrator.migrate(activity)
        assertTrue(ReminderSettings(app).isCategoryEnabled(NotificationCategory.AGENDA)) // 41
        assertEquals(NavigationItem.AGENDA, NavigationItem.defaultFor(app)) // 126: old tab 4
        // The installed version is stored, so the next call finds no step left to run.
        assertEquals(126, prefs.getInt("UPDATE_LATEST_VERSION_CODE", 0))

        // The old tab setting changes after the migration yet has no effect, which shows step 126
        // does not run a second time.
        prefs.edit().putInt("pref_tab_default", 3).commit()
        VersionMigrator.migrate(activity)
        assertEquals(NavigationItem.AGENDA, NavigationItem.defaultFor(app))
    }

    @Test
    fun aFirstStartRunsEachStepUpToTheManifestsVersionOnce() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A first start stores the manifest's version code, 706.
        assertEquals(706, prefs.getInt("UPDATE_LATEST_VERSION_CODE", 0))
        assertTrue(ReminderSettings(app).isCategoryEnabled(NotificationCategory.AGENDA)) // 41
        // 260: no school database of the old app, so the setup wizard opens
        assertEquals(SetupActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // With setup marked complete, the second start keeps the activity open instead of
        // finishing toward the wizard.
        app.setSetupComplete(true)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(prefs.getBoolean("completed_first_setup", false))
        assertFalse(second.isFinishing)
    }
}
