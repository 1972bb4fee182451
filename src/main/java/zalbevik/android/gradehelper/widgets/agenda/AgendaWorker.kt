/*
 * Refreshes the state of every placed AgendaWidget in the background through WorkManager. The
 * companion schedules a unique periodic run every 30 minutes or a unique one-time run carrying a
 * force_refresh flag, and can cancel the periodic one. doWork loads agenda data from
 * WidgetDataSource, stores it for each widget instance through AgendaInfoStore, then redraws all
 * widgets. A forced run shows Loading first. On an exception the widgets show Unavailable and the
 * work asks to be retried.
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

class AgendaWorker(
    val appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    companion object {
        private val uniqueWorkName: String = AgendaWorker::class.java.simpleName

        /**
         * With force, REPLACE swaps in the new request. Otherwise KEEP leaves an already-enqueued
         * periodic job alone, so repeated calls don't restart its 30-minute schedule.
         */
        fun enqueue(context: Context, force: Boolean = false) {
            val workManager = WorkManager.getInstance(context)
            val request = PeriodicWorkRequestBuilder<AgendaWorker>(Duration.ofMinutes(30))
                .build()
            val policy = if (force) {
                ExistingPeriodicWorkPolicy.REPLACE
            } else {
                ExistingPeriodicWorkPolicy.KEEP
            }
            workManager.enqueueUniquePeriodicWork(uniqueWorkName, policy, request)
        }

        fun enqueueOneTime(context: Context, force: Boolean) {
            val workManager = WorkManager.getInstance(context)

            val inputData = Data.Builder().putBoolean("force_refresh", force).build()

            val request = OneTimeWorkRequestBuilder<AgendaWorker>()
                .setInputData(inputData)
                .build()

            // The "Unique" prefix keeps this name apart from the periodic work, so neither
            // replaces the other. KEEP drops a call made while a one-time run is still pending or
            // running, even when its force flag differs.
            workManager
                .enqueueUniqueWork(
                    "Unique$uniqueWorkName",
                    ExistingWorkPolicy.KEEP,
                    request
                )
        }

        fun cancel(context: Context) {
            val workManager = WorkManager.getInstance(context)
            workManager.cancelUniqueWork(uniqueWorkName)
        }
    }

    /**
     * A new single-thread dispatcher is created for each run, and use closes it after the block
     * returns.
     */
    override suspend fun doWork(): Result =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher().use { dispatcher -> withContext(dispatcher) {
            val manager = GlanceAppWidgetManager(appContext)
            val glanceIds = manager.getGlanceIds(AgendaWidget::class.java)

            try {
                val forceRefresh = inputData.getBoolean("force_refresh", false)
                if (forceRefresh) {
                    syncEvents(glanceIds, AgendaInfo.Loading)
                }
                val info = WidgetDataSource.loadAgenda(appContext)
                syncEvents(glanceIds, info)
                Result.success()
            } catch (e: Exception) {
                Log.e("GlanceAgendaWorker", "State update failed", e)
                syncEvents(glanceIds, AgendaInfo.Unavailable(e.message.orEmpty()))
                // runAttemptCount is 0 on the first run and grows by one per retry. Counts 0 to 99
                // return retry, and the run with count 100 returns failure.
                if (this@AgendaWorker.runAttemptCount < 100) {
                    Result.retry()
                } else {
                    Result.failure()
                }
            }
        } }

    /**
     * Every glance id receives the same info, then updateAll redraws the widgets. With no placed
     * widgets, no state is written.
     */
    private suspend fun syncEvents(glanceIds: List<GlanceId>, info: AgendaInfo) {
        for (glanceId in glanceIds) {
            updateAppWidgetState(appContext, AgendaInfoStore, glanceId) { info }
        }
        AgendaWidget().updateAll(appContext)
    }
}
