/*
 * Refreshes the upcoming-class widgets in the background through WorkManager. Each run marks every
 * placed widget as loading, loads data from WidgetDataSource, then stores either the result or an
 * Unavailable state with the error message in each widget's Glance state and redraws them. The
 * companion schedules a 30-minute periodic run or a single run under separate unique names, and
 * cancels the periodic one.
 */
package zalbevik.android.gradehelper.widgets.upcoming

import android.content.Context
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.widget.data.WidgetDataSource
import java.time.Duration
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class TimetableUpcomingClassWorker(
    val appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * A new single-thread dispatcher is made for each run, and use closes it when the block ends.
     */
    override suspend fun doWork(): Result = Executors.newSingleThreadExecutor()
        .asCoroutineDispatcher().use { dispatcher -> withContext(dispatcher) {
        val manager = GlanceAppWidgetManager(appContext)
        // With no placed widgets the state writes do nothing, but updateAll is still called.
        val glanceIds = manager.getGlanceIds(
            TimetableUpcomingClassWidget::class.java
        )
        try {
            // Widgets show Loading while the data source call is in progress.
            updateGlanceState(glanceIds, TimetableUpcomingClassInfo.Loading)
            val info = WidgetDataSource.loadUpcoming(appContext)
            updateGlanceState(glanceIds, info)
            Result.success()
        } catch (e: Exception) {
            Log.e("GlanceTUCWorker", "State update failed", e)
            updateGlanceState(
                glanceIds,
                TimetableUpcomingClassInfo.Unavailable(e.message ?: "")
            )
            // runAttemptCount starts at 0, so from the 100th attempt the run fails instead of
            // retrying.
            if (runAttemptCount < 100)
                Result.retry()
            else Result.failure()
        }
    } }

    private suspend fun updateGlanceState(
        glanceIds: List<GlanceId>,
        info: TimetableUpcomingClassInfo,
    ) {
        // Every widget gets the same info; the lambda ignores the old state and replaces it.
        glanceIds.forEach { glanceId ->
            updateAppWidgetState(
                appContext,
                TimetableUpcomingClassInfoStorage,
                glanceId
            ) { info }
        }
        // Writing state alone does not redraw, so updateAll re-renders every instance.
        TimetableUpcomingClassWidget().updateAll(appContext)
    }

    companion object {
        private val uniqueWorkName = TimetableUpcomingClassWorker::class.java.simpleName

        /**
         * Cancel the scheduled update work
         */
        fun cancelWork(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
        }

        /**
         * Schedule work to update the data for all widgets
         */
        fun enqueueWork(context: Context, replace: Boolean = false) {
            val workManager = WorkManager.getInstance(context)
            val interval = Duration.ofMinutes(30)
            val request = PeriodicWorkRequestBuilder<TimetableUpcomingClassWorker>(interval).build()

            workManager.enqueueUniquePeriodicWork(
                uniqueWorkName,
                if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }

        /**
         * Schedule a one time work
         */
        fun enqueueOneTimeWork(context: Context) {
            val workManager = WorkManager.getInstance(context)
            val request = OneTimeWorkRequestBuilder<TimetableUpcomingClassWorker>().build()

            workManager.enqueueUniqueWork(
                "Unique$uniqueWorkName",
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }
}
