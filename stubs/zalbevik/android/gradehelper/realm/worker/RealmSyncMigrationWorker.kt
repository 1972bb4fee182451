// Stands in for the app's Realm Sync migration worker (its source is missing, and Realm Sync, the
// MongoDB Atlas Device Sync server it copied planners from, can't be had here): there is no synced
// Realm to migrate, so the work succeeds at once. Enqueued under the unique name the migration
// sheet observes.
package zalbevik.android.gradehelper.realm.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

class RealmSyncMigrationWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RealmSyncBaseWorker(context, workerParameters) {

    override suspend fun doWork(): Result = Result.success()

    companion object {
        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                RealmSyncMigrationWorker::class.java.name,
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<RealmSyncMigrationWorker>().build()
            )
        }
    }
}
