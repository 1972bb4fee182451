package zalbevik.android.gradehelper.backup.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.api.services.drive.Drive
import backup.bindings.downloadFile
import kotlinx.coroutines.coroutineScope
import java.io.File

class DriveLegacyRestoreWorker(
    context: Context, workerParameters: WorkerParameters,
    private val driveService: Drive
) : CoroutineWorker(context, workerParameters) {

    companion object {}

    override suspend fun doWork(): Result {

        val fileId = inputData.getString("file_id")!!
        val fileName = inputData.getString("local_filename")!!
        // With the prefix, the download never overwrites a file named exactly fileName in that
        // directory.
        val newFileName = "zalbevik.$fileName"

        // Legacy databases live in the app's database directory
        val parentPath = applicationContext.getDatabasePath("a").parent
        val outputFile = File(parentPath, newFileName)
        // The download goes to a side file that replaces any earlier copy only once complete, so a
        // failed download leaves that copy as it was.
        val download = File(parentPath, "$newFileName.tmp")

        return coroutineScope {
            try {
                driveService.downloadFile(fileId, download)
            } catch (e: Exception) {
                download.delete()
                throw e
            }
            if (download.renameTo(outputFile)) Result.success() else Result.failure()
        }

    }

}
