/*
 * Empty abstract base for WorkManager coroutine workers; each concrete subclass must still
 * implement the suspending doWork.
 */
package zalbevik.android.gradehelper.realm.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

abstract class RealmSyncBaseWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

}
