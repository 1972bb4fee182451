/*
 * Keeps the app widgets refreshed through WidgetUpdater from a unique periodic WorkManager job.
 * schedule enqueues it with KEEP, so repeated calls leave an existing job and its timing
 * untouched. Each run calls the updater and then reports success.
 */
package zalbevik.android.gradehelper.workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.glance.WidgetUpdater
import java.util.concurrent.TimeUnit

class AppWidgetUpdateWatchDogWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    companion object {
        /**
         * The getter builds a new request on every access, with a 30-minute period and a 15-minute
         * flex window, so a run lands somewhere in the last 15 minutes of each period.
         */
        private val buildRequest: PeriodicWorkRequest
            get() = PeriodicWorkRequest.Builder(
                AppWidgetUpdateWatchDogWorker::class.java, 30, TimeUnit.MINUTES,
                15, TimeUnit.MINUTES
            ).build()

        fun schedule(context: Context) {
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    "zalbevik.android.gradehelper.AppWidgetUpdateWatchDogWorker",
                    ExistingPeriodicWorkPolicy.KEEP, buildRequest
                )
        }
    }

    override fun doWork(): Result {
        WidgetUpdater.update(applicationContext)
        return Result.success()
    }
}
