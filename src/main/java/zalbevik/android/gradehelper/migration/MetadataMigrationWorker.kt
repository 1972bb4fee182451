/*
 * Moves teacher images out of the app-private "teachers" directory, and copies event attachments
 * and recordings out of app-specific external storage into the directories that
 * TeacherImageStorage, MetadataFiles.AttachmentFiles and RecordingsFragment report, all as one
 * WorkManager job. Callers use enqueue, which schedules the job under a unique name. doWork then
 * runs the three transfers in turn, and they share one success flag that decides the final Result.
 */
package zalbevik.android.gradehelper.migration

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
import zalbevik.android.gradehelper.RecordingsFragment
import zalbevik.android.gradehelper.metadata.MetadataFiles
import teacher.TeacherImageStorage
import java.io.File

class MetadataMigrationWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // If any target directory cannot be resolved, the job fails before any file is moved or
        // copied.
        val newTeacherImagesPath = TeacherImageStorage.getTeacherImageDir(applicationContext)
            ?: return Result.failure()
        val newAttachmentsPath = MetadataFiles.AttachmentFiles.getAttachmentsDir(applicationContext)
            ?: return Result.failure()
        val newRecordingsPath = RecordingsFragment.getRecordingsDir(applicationContext)
            ?: return Result.failure()

        var success = true
        // getDir creates the directory if it is absent, so listFiles here normally yields an
        // array, possibly empty. Images are renamed, so they leave the old folder rather than
        // being duplicated.
        val oldTeacherImagesPath = applicationContext.getDir("teachers", Context.MODE_PRIVATE)
        oldTeacherImagesPath.listFiles()?.forEach {
            if (!it.renameTo(File(newTeacherImagesPath, it.name))) {
                success = false
            }
        } ?: run {
            success = false
        }
        val externalAttachmentsPictureFolder = File(
            applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "Attachments")
        // listFiles returns null when the folder does not exist or cannot be read, and that marks
        // the whole run as failed. A file whose copy throws, for example because copyTo will not
        // overwrite an existing target, is only logged and leaves success unchanged.
        externalAttachmentsPictureFolder.listFiles()?.forEach {
            try {
                val outputFile = File(newAttachmentsPath, it.name)
                it.copyTo(outputFile)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to copy event attachments from external folder")
            }
        } ?: run {
            success = false
        }
        val externalRecordingsFolder = File(
            applicationContext.getExternalFilesDir(null),
            "School Recordings")
        externalRecordingsFolder.listFiles()?.forEach {
            try {
                val outputFile = File(newRecordingsPath, it.name)
                it.copyTo(outputFile)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to copy recordings from external folder")
            }
        } ?: run {
            success = false
        }

        return if (success) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    companion object {
        const val WORK_NAME = "zalbevik.android.gradehelper.MetadataMigrationWorker"

        const val TAG = "MetadataMigrationWorker"

        fun enqueue(context: Context) {
            // With KEEP, a call made while work under WORK_NAME is still pending or running adds
            // nothing, so repeated calls do not queue a second migration.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.KEEP,
                buildRequest()
            )
        }

        private fun buildRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<MetadataMigrationWorker>()
                .build()
        }
    }
}
