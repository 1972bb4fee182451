package app.startup

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.migration.NotificationMigration

/**
 * Runs version-based migrations when the app is updated. Each migration step
 * is gated by version code so it only executes once after the relevant update.
 */
object VersionMigrator {

    /**
     * A missing package yields 0, which makes the migration range empty, and 0 is then saved as
     * the migrated version.
     */
    private fun getInstalledVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Defaults to 0 when nothing is stored, so a fresh install runs every step below.
     */
    private fun getLastMigratedVersion(context: Context): Int {
        return PreferencesHelper.getPreferences(context).getInt("UPDATE_LATEST_VERSION_CODE", 0)
    }

    private fun runMigrations(activity: AppCompatActivity, lastVersion: Int, installedVersion: Int) {
        // Steps run in ascending version order, not the order of the branches. For example, last
        // 40 and installed 200 runs 41, 44, 126 and 197. The range is empty when last is already
        // at or above installed.
        for (version in (lastVersion + 1)..installedVersion) {
            when (version) {
                260 -> NotificationMigration.migrate(activity)
                706 -> RealmMigrationLauncher.runMigrationIfNeeded(activity)
                // Each version that requires startup work gets its own migration step.
                41 -> NotificationDefaults.applyDefaults(activity)
                126 -> DefaultTabMigrator.migrate(activity)
                44 -> TermsInitializer.initializeTerms(activity)
                197 -> NotificationAlarmReset.cancelTickAlarm(activity)
            }
        }
        // This is reached only if no step throws, so a failing step runs again on the next launch.
        // A lower installed code is also saved, so its steps run again after a later upgrade.
        saveVersionCode(activity, installedVersion)
    }

    private fun saveVersionCode(context: Context, versionCode: Int) {
        val editor = PreferencesHelper.getPreferences(context).edit()
        editor.putInt("UPDATE_LATEST_VERSION_CODE", versionCode)
        editor.apply()
    }

    /**
     * Applies any pending migrations for the current version.
     */
    fun migrate(activity: AppCompatActivity) {
        val installedVersion = getInstalledVersionCode(activity)
        runMigrations(activity, getLastMigratedVersion(activity), installedVersion)
    }
}
