/*
 * Builds the three Drive backup and restore workers for WorkManager and hands each one the shared
 * Drive service from the constructor. WorkManager passes in the class name it has stored, and the
 * factory matches that name against each worker class.
 */
package app.backup.drive

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.google.api.services.drive.Drive
import zalbevik.android.gradehelper.backup.workers.DriveBackupWorker
import zalbevik.android.gradehelper.backup.workers.DriveLegacyRestoreWorker
import zalbevik.android.gradehelper.backup.workers.DriveRestoreWorker

class DriveWorkerFactory(private val driveService: Drive) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        // The names are compared with fully qualified class names, so renaming or moving a worker
        // class changes which branch matches. An unknown name returns null, which lets WorkManager
        // fall back to its default way of creating that worker.
        return when (workerClassName) {
            DriveBackupWorker::class.java.name ->
                DriveBackupWorker(appContext, workerParameters, driveService)
            DriveRestoreWorker::class.java.name ->
                DriveRestoreWorker(appContext, workerParameters, driveService)
            DriveLegacyRestoreWorker::class.java.name ->
                DriveLegacyRestoreWorker(appContext, workerParameters, driveService)
            else -> null
        }
    }
}
