/*
 * Enqueues the Realm sync worker, then checks whether the planner repository needs migration each
 * time the activity is at least STARTED. When it does, the migration bottom sheet is shown once. A
 * process-wide flag blocks later calls and later lifecycle restarts.
 */
package app.startup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import zalbevik.android.gradehelper.realm.worker.RealmSyncMigrationWorker
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import migration.ui.MigrationBottomSheetFragment

object RealmMigrationLauncher {

    /**
     * The flag lives in the object, so it lasts only as long as the process and is not saved.
     */
    private var migrationStarted = false

    /**
     * Checks if Realm migration is needed and shows the migration bottom sheet.
     */
    fun runMigrationIfNeeded(activity: AppCompatActivity) {
        if (!migrationStarted) {
            RealmSyncMigrationWorker.enqueue(activity)

            // A context that is not MyApplication ends the call here, after the worker is already
            // enqueued, so no sheet appears.
            val app = activity.applicationContext as? MyApplication ?: return
            activity.lifecycleScope.launch {
                val lifecycle = activity.lifecycle
                // The block is cancelled on STOP and runs again on each return to STARTED, so
                // needsMigration is checked again until it reports true.
                lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED
                ) {
                    if (migrationStarted) return@repeatOnLifecycle
                    if (app.plannerRepository.needsMigration()) {
                        migrationStarted = true

                        val migrationFragment = MigrationBottomSheetFragment()

                        migrationFragment.show(activity.supportFragmentManager, MigrationBottomSheetFragment::class.simpleName)
                        // This stops the current scope after showing the sheet. The flag check
                        // above keeps any rerun from showing it again.
                        cancel()
                    }
                }
            }
        }
    }
}
