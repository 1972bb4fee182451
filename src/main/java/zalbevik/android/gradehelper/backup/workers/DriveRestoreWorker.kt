/*
 * Restores the planner database from Drive. The worker lists the files of the folder given in its
 * input, keeps those named backup-db.realm, and picks the one with the latest modified time. It
 * downloads that file beside the local database as restore-db.realm, then renames it to
 * planner-db.realm. It returns failure when no backup exists, the download throws, or the rename
 * fails.
 */
package zalbevik.android.gradehelper.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.planner.data.RealmConfigFactory
import backup.bindings.downloadFile
import backup.bindings.listFiles
import com.google.api.services.drive.Drive
import java.io.File
import kotlinx.coroutines.coroutineScope

/**
 * Restores the newest "backup-db.realm" of the device folder ("folder_id") over the local
 * planner database that DriveBackupWorker uploads.
 */
class DriveRestoreWorker(
    context: Context, workerParameters: WorkerParameters,
    private val driveService: Drive
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // A missing folder_id throws here, before any file is touched.
        val folderId = inputData.getString("folder_id")!!
        // A file without a modified time counts as time 0, so it loses to any dated copy.
        val backup = driveService.listFiles(folderId)
            .filter { it.name == "backup-db.realm" }
            .maxByOrNull { it.modifiedTime?.value ?: 0L }
            ?: return Result.failure()

        val dir = RealmConfigFactory.getRealmDirectory(applicationContext)
        // The download needs the directory to exist on first use.
        dir.mkdirs()
        val download = File(dir, "restore-db.realm")
        return try {
            driveService.downloadFile(backup.id, download)
            val dbFile = File(dir, "planner-db.realm")
            coroutineScope(deleteRestoreFile(dbFile))
            // renameTo reports failure as false rather than throwing, so that case is turned into
            // Result.failure.
            if (download.renameTo(dbFile)) Result.success() else Result.failure()
        } catch (e: Exception) {
            coroutineScope(deleteRestoreFile(download))
            Result.failure()
        }
    }
}
