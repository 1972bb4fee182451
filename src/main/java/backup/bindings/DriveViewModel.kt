/*
 * Connects a Drive session, ensures a root folder and a per-device folder under it, and exposes
 * sign-in state, backup and restore work progress, and the latest backup time as LiveData.
 * connectDrive must finish before anything else works, because isSignedIn needs both the service
 * and the device folder id, and startBackup and startRestore return false without them. Backup and
 * restore are handed to WorkManager with the device folder id as input. Their request ids go into
 * LiveData that switchMap turns into WorkInfo streams, and signOut clears the shared Drive state.
 */
package backup.bindings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.api.client.util.DateTime
import com.google.api.services.drive.Drive
import zalbevik.android.gradehelper.backup.workers.DriveBackupWorker
import zalbevik.android.gradehelper.backup.workers.DriveRestoreWorker
import zalbevik.android.gradehelper.utilities.MyApplication
import device.DeviceNameProvider
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DriveViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        // Converts a Drive timestamp to a local date-time, or null when it cannot be parsed
        private fun toLocalDateTime(dateTime: DateTime): LocalDateTime? {
            // Going through the RFC 3339 string lets java.time parse the value; any exception
            // becomes null, so mapNotNull in findLatestBackupTime drops one bad timestamp instead
            // of failing the whole scan.
            return try {
                Instant.parse(dateTime.toStringRfc3339()).atZone(ZoneId.systemDefault())
                    .toLocalDateTime()
            } catch (ex: Exception) {
                null
            }
        }
    }

    /**
     * These three are set together by connectDrive and cleared together by signOut; isSignedIn
     * reads driveService and deviceFolderId.
     */
    private var driveService: Drive? = null
    private var rootFolderId: String? = null
    private var deviceFolderId: String? = null
    /**
     * Read once at construction and used as the name of this device's subfolder under the root
     * folder.
     */
    private val deviceName = DeviceNameProvider.getDeviceName()

    private val folderLiveData = MutableLiveData<UUID?>()
    /**
     * The lambda unwraps with !!, so folderLiveData must never be set to null; it is only set from
     * a work request id.
     */
    val backupWorkInfo = folderLiveData.switchMap { uuid ->
        WorkManager.getInstance(application).getWorkInfoByIdLiveData(uuid!!)
    }
    /**
     * Follows the same non-null rule as folderLiveData; only startRestore sets it.
     */
    private val restoreResult = MutableLiveData<UUID?>()
    val restoreWorkInfo = restoreResult.switchMap { uuid ->
        WorkManager.getInstance(application).getWorkInfoByIdLiveData(uuid!!)
    }

    /**
     * Evaluated at construction, when driveService is still null, so it starts as false.
     */
    private val _signedIn = MutableLiveData<Boolean>(isSignedIn())
    val signedIn: LiveData<Boolean> get() = _signedIn
    private val _backupStatus = MutableLiveData<String?>()
    val backupStatus: LiveData<String?> get() = _backupStatus
    private val _restoreStatus = MutableLiveData<LocalDateTime?>()
    val restoreStatus: LiveData<LocalDateTime?> get() = _restoreStatus

    /**
     * The result is a Deferred that the caller must await; it yields null with no session,
     * otherwise only app-data files whose names end in .db.
     */
    suspend fun listDriveBackups() = viewModelScope.async {
        val svc = driveService ?: return@async null
        val files = svc.listAppDataFiles()
        files.filter { it.name.endsWith(".db") }
    }

    /**
     * Order matters: the device folder is looked up inside rootFolderId, so the root must be
     * resolved first, and signedIn is refreshed only after both ids are stored.
     */
    fun connectDrive(googleDriveServiceSession: Drive) = viewModelScope.launch {
        driveService = googleDriveServiceSession
        rootFolderId = googleDriveServiceSession.getOrCreateFolder("School Planner")
        deviceFolderId = googleDriveServiceSession.getOrCreateFolder(deviceName, rootFolderId)
        _signedIn.value = isSignedIn()
        getApplication<MyApplication>().getDriveWorkManager(googleDriveServiceSession)
    }

    fun isSignedIn() = driveService != null && deviceFolderId != null

    fun setBackupStatus(status: String?) {
        _backupStatus.value = status
    }

    /**
     * With no session it posts null. Otherwise it posts the newest modified time among files named
     * backup-db.realm in the device folder, e.g. backups at 10:00 and 12:00 give 12:00 local time,
     * or null when none exist or none parse.
     */
    fun findLatestBackupTime() = viewModelScope.launch {
        val service = driveService ?: run {
            _restoreStatus.value = null
            return@launch
        }

        val files = service.listFiles(deviceFolderId)
        // A null listing is treated like an empty folder.
        val backups = files?.filter { it.name == "backup-db.realm" } ?: emptyList()
        val latestBackupTime = backups
            .mapNotNull { toLocalDateTime(it.modifiedTime) }
            .maxOrNull()

        _restoreStatus.value = latestBackupTime
    }

    fun signOut() {
        driveService = null
        rootFolderId = null
        deviceFolderId = null
        _signedIn.value = isSignedIn()
    }

    fun startBackup(): Boolean {
        // This guard keeps a null folder id out of the worker input.
        if (!isSignedIn()) return false

        val inputData = workDataOf(
            "folder_id" to deviceFolderId
        )
        val request = OneTimeWorkRequestBuilder<DriveBackupWorker>()
            .setInputData(inputData)
            .build()

        // KEEP leaves a pending or running backup with this name in place and drops the new
        // request, so the id of whichever backup is actually active is observed.
        val workManager = WorkManager.getInstance(getApplication<Application>())
        val workName = "zalbevik.android.gradehelper.backup.workers.DriveBackupWorker"
        val operation = workManager.enqueueUniqueWork(
            workName,
            ExistingWorkPolicy.KEEP,
            request
        )
        // This waits off the main thread, then observes whichever unfinished work holds this name,
        // falling back to the new request's id when none is found.
        viewModelScope.launch {
            folderLiveData.value = withContext(Dispatchers.IO) {
                // get() blocks until the enqueue has completed, so the query below sees the queue
                // after KEEP was applied.
                operation.result.get()
                workManager.getWorkInfosForUniqueWork(workName).get()
                    .firstOrNull { !it.state.isFinished }?.id ?: request.id
            }
        }
        return true
    }

    fun startRestore(): Boolean {
        if (!isSignedIn()) return false

        val inputData = workDataOf(
            "folder_id" to deviceFolderId
        )
        val request = OneTimeWorkRequestBuilder<DriveRestoreWorker>()
            .setInputData(inputData)
            .build()

        // This is a plain enqueue, not unique work, so each call starts another restore and
        // restoreWorkInfo follows only the newest one.
        WorkManager.getInstance(getApplication<Application>()).enqueue(request)
        restoreResult.value = request.id
        return true
    }
}
