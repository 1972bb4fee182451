/*
 * Uploads the local Realm database file to a Drive folder as a backup, then deletes the earlier
 * backups of the same name. The ids of the old backups are gathered before the upload, so the new
 * file is not among those deleted.
 */
package zalbevik.android.gradehelper.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.api.services.drive.Drive
import backup.bindings.createFile
import backup.bindings.deleteFile
import backup.bindings.listFiles
import kotlinx.coroutines.coroutineScope
import app.planner.data.RealmConfigFactory
import java.io.File

class DriveBackupWorker(
    context: Context, workerParameters: WorkerParameters,
    private val driveService: Drive
) : CoroutineWorker(context, workerParameters) {

    companion object {}

    override suspend fun doWork(): Result {

        // A missing folder_id makes this throw rather than return a failure result.
        val folderId = inputData.getString("folder_id")!!
        val dir = RealmConfigFactory.getRealmDirectory(applicationContext)
        val dbFile = File(dir, "planner-db.realm")

        return coroutineScope {

            val lst = driveService.listFiles(folderId).filter {
                it.name == "backup-db.realm"
            }

            val ids = lst.map { it.id }

            val result = driveService.createFile(dbFile, "backup-db.realm", folderId)

            // A null upload result ends the work as failed before any deletion, so the older
            // backups remain.
            if (result == null) return@coroutineScope Result.failure()

            // The new backup is uploaded, so the previous ones can go
            ids.forEach {
                driveService.deleteFile(it)
            }

            return@coroutineScope Result.success()

        }

    }

}
