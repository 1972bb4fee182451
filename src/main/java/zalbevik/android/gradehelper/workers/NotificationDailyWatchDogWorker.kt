/*
 * Once a day, this hands notification scheduling off to NotificationOneTimeSchedulerWorker from a
 * unique periodic job. schedule first cancels two other unique work names, then enqueues the daily
 * job with KEEP, so calling it again does not reset the daily timer. The worker itself does no
 * scheduling logic: it only enqueues the one-time scheduler.
 */
package zalbevik.android.gradehelper.workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import zalbevik.android.gradehelper.notifications.NotificationOneTimeSchedulerWorker
import java.util.concurrent.TimeUnit

class NotificationDailyWatchDogWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    companion object {
        /**
         * The 1-day period with a 60-minute flex places each run in the last hour of its day-long
         * interval.
         */
        private fun buildRequest(): PeriodicWorkRequest {
            return PeriodicWorkRequest.Builder(
                NotificationDailyWatchDogWorker::class.java, 1, TimeUnit.DAYS,
                60, TimeUnit.MINUTES
            ).build()
        }

        fun schedule(context: Context) {
            val workManager = WorkManager.getInstance(context)
            // Cancel the generic and the weekly watchdogs
            workManager.cancelUniqueWork("zalbevik.android.gradehelper.NotificationWatchDogWorker")
            workManager.cancelUniqueWork("zalbevik.android.gradehelper.NotificationWeeklyWatchDogWorker")
            // Schedule daily watchdog
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    "zalbevik.android.gradehelper.NotificationDailyWatchDogWorker",
                    ExistingPeriodicWorkPolicy.KEEP, buildRequest()
                )
        }
    }

    /**
     * Success is returned right after enqueueing, whatever the one-time scheduler later does.
     */
    override fun doWork(): Result {
        NotificationOneTimeSchedulerWorker.enqueueSchedule(applicationContext)
        return Result.success()
    }
}
