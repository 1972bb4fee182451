/*
 * Moves legacy app data into newer folders. Teacher files are renamed out of the private
 * "teachers" directory, while event attachments and recordings are copied out of external-storage
 * folders, which leaves the originals in place. doWork fails at once if any target-folder lookup
 * returns null, then tracks one success flag across the three passes. enqueue schedules the work
 * under a unique name, so only one run is queued or running at a time.
 */
package zalbevik.android.gradehelper.update

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import zalbevik.android.gradehelper.AppFolders
import zalbevik.android.gradehelper.metadata.MetadataDirectories
import storage.LegacyStorage
import java.io.File

class MetadataMigrationWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val teachersDir = LegacyStorage.getTeachersDirectory(applicationContext) ?: return Result.failure()
        val attachmentsDir = MetadataDirectories.getAttachmentsDirectory(applicationContext) ?: return Result.failure()
        val recordingsDir = AppFolders.getRecordingsDirectory(applicationContext) ?: return Result.failure()

        // A failed rename or a source folder that cannot be listed sets this to false, but copy
        // errors are only logged and leave it true. For example, three teacher files with one
        // failed rename give Result.failure() even if every copy succeeds.
        var success = true
        applicationContext.getDir("teachers", Context.MODE_PRIVATE)?.listFiles()?.forEach {
            val newFile = File(teachersDir, it.name)
            if (!it.renameTo(newFile)) success = false
        } ?: false.also { success = false }
        File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Attachments").listFiles()?.forEach {
            try {
                // copyTo without overwrite throws if the target already exists. A rerun after a
                // partial migration therefore logs an error for each file already copied and does
                // not replace it.
                it.copyTo(File(attachmentsDir, it.name))
            } catch (e: Exception) {
                Log.e(TAG, "Failed to copy event attachments from external folder")
            }
        } ?: false.also { success = false }
        File(applicationContext.getExternalFilesDir(null), "School Recordings").listFiles()?.forEach {
            try {
                it.copyTo(File(recordingsDir, it.name))
            } catch (e: Exception) {
                Log.e(TAG, "Failed to copy recordings from external folder")
            }
        } ?: false.also { success = false }

        return if (success) Result.success() else Result.failure()
    }

    companion object {
        private const val TAG = "MetadataMigrationWorker"

        private fun buildRequest(): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<MetadataMigrationWorker>().build()

        fun enqueue(context: Context) {
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "zalbevik.android.gradehelper.MetadataMigrationWorker",
                    ExistingWorkPolicy.KEEP,
                    buildRequest(),
                )
        }
    }
}
