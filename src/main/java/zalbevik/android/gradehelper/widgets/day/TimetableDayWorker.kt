/*
 * Background work that refreshes every placed TimetableCalteVex widget, run on a 30-minute period
 * or as a single one-off job. The companion schedules, replaces or cancels these jobs through
 * WorkManager under fixed unique names. doWork first stores a Loading state for each widget and
 * then loads the day through WidgetDataSource.loadDay. It then stores that result, or an
 * Unavailable state if anything throws, via updateLessons. updateLessons writes the state into
 * TimetableDayInfoStore for each widget id before redrawing the widgets.
 */
package zalbevik.android.gradehelper.widgets.day

import android.content.Context
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.time.Duration
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import app.widget.data.WidgetDataSource

class TimetableDayWorker(
    val appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {
    companion object {
        /**
         * The one-off job uses this name with a "Unique" prefix, so it never replaces or is kept
         * back by the periodic job.
         */
        private val uniqueWorkName = TimetableDayWorker::class.java.simpleName

        fun schedule(context: Context, replace: Boolean = false) {
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    uniqueWorkName,
                    when (replace) {
                        // REPLACE cancels the existing periodic job and restarts its 30-minute
                        // period, while KEEP leaves a scheduled job untouched so repeat calls
                        // don't reset the timer.
                        true -> ExistingPeriodicWorkPolicy.REPLACE
                        false -> ExistingPeriodicWorkPolicy.KEEP
                    },
                    PeriodicWorkRequest.Builder(
                        TimetableDayWorker::class.java,
                        Duration.ofMinutes(30)
                    ).build()
                )
        }

        /**
         * Only the periodic job is cancelled; a pending one-off job under the prefixed name is
         * left alone.
         */
        fun cancel(context: Context) {
            WorkManager
                .getInstance(context)
                .cancelUniqueWork(uniqueWorkName)
        }

        /**
         * With KEEP, a call made while a one-off run is still queued or running is ignored.
         */
        fun scheduleOnce(context: Context) {
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    "Unique$uniqueWorkName",
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.Builder(TimetableDayWorker::class.java).build()
                )
        }
    }

    /**
     * Each run gets its own single-thread executor, and `use` closes the dispatcher, which shuts
     * the executor down once the block ends.
     */
    override suspend fun doWork(): Result = Executors.newSingleThreadExecutor()
        .asCoroutineDispatcher().use { dispatcher -> withContext(dispatcher) {
        // The ids are read once, so the loading, result and error states all go to the same set of
        // widgets.
        val glanceIds = GlanceAppWidgetManager(appContext)
            .getGlanceIds(TimetableCalteVex::class.java)

        try {
            // Widgets show the loading state while the day's data is fetched
            updateLessons(glanceIds, TimetableDayInfo.Loading)
            val timetableDayInfo = WidgetDataSource.loadDay(appContext)
            updateLessons(glanceIds, timetableDayInfo)
        } catch (e: Exception) {
            Log.e("GlanceTDCWorker", "State update failed", e)
            // A null exception message is stored as an empty string.
            updateLessons(glanceIds, TimetableDayInfo.Unavailable(e.message ?: ""))
            // runAttemptCount counts from 0, so attempts 0 through 99 ask WorkManager to retry,
            // and the attempt with count 100 gives up with failure.
            return@withContext when (runAttemptCount < 100) {
                true -> Result.retry()
                false -> Result.failure()
            }
        }

        Result.success()
    } }

    // Stores the given state for every placed widget, then redraws them all
    private suspend fun updateLessons(
        glanceIds: List<GlanceId>,
        timetableDayInfo: TimetableDayInfo
    ) {
        glanceIds.forEach { glanceId ->
            updateAppWidgetState(appContext, TimetableDayInfoStore, glanceId) { timetableDayInfo }
        }
        // updateAll redraws every instance of the widget, after each one's stored state has been
        // replaced.
        TimetableCalteVex().updateAll(appContext)
    }
}
