package zalbevik.android.gradehelper.backup

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.planner.data.RealmConfigFactory
import backup.bindings.getOrCreateFolder
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.local.DriveLocalServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.backup.workers.DriveBackupWorker
import zalbevik.android.gradehelper.backup.workers.DriveRestoreWorker

@RunWith(RobolectricTestRunner::class)
class DriveBackupRestoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = DriveLocalServer.start()
    private val drive = Drive.Builder(NetHttpTransport(), GsonFactory(), null)
        .setRootUrl(server.rootUrl).setApplicationName("test").build()

    private val factory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            when (workerClassName) {
                DriveBackupWorker::class.java.name -> DriveBackupWorker(appContext, workerParameters, drive)
                DriveRestoreWorker::class.java.name -> DriveRestoreWorker(appContext, workerParameters, drive)
                else -> null
            }
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun run(workManager: WorkManager, worker: Class<out ListenableWorker>, folder: String): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(worker).setInputData(workDataOf("folder_id" to folder)).build()
        workManager.enqueue(request)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = workManager.getWorkInfoById(request.id).get()?.state
            if (state != null && state.isFinished) return state
            Thread.sleep(50)
        }
        return workManager.getWorkInfoById(request.id).get()!!.state
    }

    @Test
    fun backupThenRestoreIntoEmptiedAppBringsTheDatabaseBack() {
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(factory).build())
        val workManager = WorkManager.getInstance(context)
        val folder = runBlocking { drive.getOrCreateFolder("School Planner") }!!
        val db = File(RealmConfigFactory.getRealmDirectory(context).apply { mkdirs() }, "planner-db.realm")
        db.writeText("planner data")

        // Nothing to restore yet: the restore fails and the database stays.
        assertEquals(WorkInfo.State.FAILED, run(workManager, DriveRestoreWorker::class.java, folder))
        assertEquals("planner data", db.readText())

        assertEquals(WorkInfo.State.SUCCEEDED, run(workManager, DriveBackupWorker::class.java, folder))
        // A second backup replaces the first on Drive.
        assertEquals(WorkInfo.State.SUCCEEDED, run(workManager, DriveBackupWorker::class.java, folder))
        assertEquals(listOf("School Planner", "backup-db.realm"), server.fileNames())

        db.delete()
        assertEquals(WorkInfo.State.SUCCEEDED, run(workManager, DriveRestoreWorker::class.java, folder))
        assertEquals("planner data", db.readText())
    }
}
