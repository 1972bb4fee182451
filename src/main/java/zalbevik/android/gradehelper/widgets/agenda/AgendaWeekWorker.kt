/*
 * Background job that loads week agenda data with WidgetDataSource.loadAgendaRange, writes it into
 * the Glance state of every AgendaWeekWidget instance, and redraws them. The companion starts it
 * either every 30 minutes or once, under two separate unique names. A force_refresh input makes it
 * write a Loading state first. If an exception occurs, every instance gets an Unavailable state
 * and the work is retried.
 */
package zalbevik.android.gradehelper.widgets.agenda

import android.content.Context
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.widget.data.WidgetDataSource
import java.time.Duration
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class AgendaWeekWorker(
    val appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    companion object {
        /**
         * Periodic work uses this name as is, and one-time work adds the prefix "Unique", so the
         * two never replace each other.
         */
        private val uniqueWorkName = AgendaWeekWorker::class.java.simpleName

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
        }

        fun schedulePeriodic(context: Context, replace: Boolean = false) {
            val interval = Duration.ofMinutes(30)
            // KEEP leaves an existing schedule and its timer alone, so repeated calls do not
            // restart the 30-minute interval; REPLACE swaps in the new request.
            val policy = if (replace)
                ExistingPeriodicWorkPolicy.REPLACE
            else
                ExistingPeriodicWorkPolicy.KEEP

            val request = PeriodicWorkRequestBuilder<AgendaWeekWorker>(interval)
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                uniqueWorkName,
                policy,
                request
            )
        }

        fun enqueueOneTime(context: Context, replace: Boolean = false) {
            val workManager = WorkManager.getInstance(context)
            // The replace flag reaches doWork as force_refresh.
            val data = Data.Builder()
                .putBoolean("force_refresh", replace)
                .build()

            val req = OneTimeWorkRequestBuilder<AgendaWeekWorker>()
                .setInputData(data)
                .build()

            // With KEEP, a request made while one with this name is still enqueued or running is
            // dropped, even if it asks for a forced refresh.
            workManager.enqueueUniqueWork(
                "Unique$uniqueWorkName",
                ExistingWorkPolicy.KEEP,
                req
            )
        }
    }

    override suspend fun doWork(): Result {
        // Each run gets its own single-thread executor, and use closes it when the block finishes
        // or throws.
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        return dispatcher.use { withContext(dispatcher) {
            val glanceManager = GlanceAppWidgetManager(appContext)
            // This call is outside the try, so if it fails, no Unavailable state is written.
            val glanceIds = glanceManager.getGlanceIds(AgendaWeekWidget::class.java)
            try {
                if (inputData.getBoolean("force_refresh", false)) {
                    updateStates(glanceIds, AgendaWeekInfo.Loading)
                }

                val newState: AgendaWeekInfo = WidgetDataSource.loadAgendaRange(appContext)
                updateStates(glanceIds, newState)
                Result.success()
            } catch (e: Exception) {
                Log.e("GlanceAgendaWeekWorker", "State update failed", e)
                updateStates(
                    glanceIds,
                    AgendaWeekInfo.Unavailable(e.message ?: "")
                )
                // runAttemptCount starts at 0, so attempts 0 to 99 retry, and the 101st run fails
                // for good.
                if (runAttemptCount < 100) Result.retry() else Result.failure()
            }
        } }
    }

    /**
     * Writes the same state into each listed instance and then redraws them all; with an empty
     * list, only the redraw runs.
     */
    private suspend fun updateStates(glanceIds: List<GlanceId>, state: AgendaWeekInfo) {
        glanceIds.forEach { id ->
            updateAppWidgetState(appContext, AgendaWeekInfoStore, id) { state }
        }
        AgendaWeekWidget().updateAll(appContext)
    }
}
