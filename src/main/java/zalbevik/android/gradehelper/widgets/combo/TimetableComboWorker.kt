/*
 * Refreshes every placed combo widget from a background worker. A run marks all instances as
 * loading, loads upcoming-class data, writes it into each widget's stored state and then redraws
 * them. Failures are shown as an unavailable state and the run is retried. The companion schedules
 * a 30-minute periodic chain, which the receiver starts and cancels, and a separate one-off run
 * under its own unique name.
 */
package zalbevik.android.gradehelper.widgets.combo

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfoStorage
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.updateAll
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.widget.data.WidgetDataSource
import app.widgets.combo.TimetableComboWidget
import java.time.Duration
import java.util.concurrent.Executors

class TimetableComboWorker(
    val context: Context,
    workerParameters: WorkerParameters
): CoroutineWorker(context, workerParameters)  {
    companion object {
        /**
         * The same name is used by cancelWork and enqueueWork, so cancelling stops exactly the
         * periodic chain. The one-off run uses a prefixed name, so cancelWork leaves it alone.
         */
        private val uniqueWorkName = TimetableComboWorker::class.java.simpleName

        fun cancelWork(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
        }

        fun enqueueWork(context: Context, now: Boolean = false) {
            val workManager = WorkManager.getInstance(context)
            val delay = Duration.ofMinutes(30)

            val work = PeriodicWorkRequest.Builder(TimetableComboWorker::class.java, delay).build()
            // With now set, REPLACE restarts the schedule. By default KEEP leaves an already
            // scheduled chain and its timing untouched, so calling this again does not reset the
            // interval.
            workManager.enqueueUniquePeriodicWork(
                uniqueWorkName,
                if (now) {
                    ExistingPeriodicWorkPolicy.REPLACE
                } else {
                    ExistingPeriodicWorkPolicy.KEEP
                },
                work
            )
        }

        fun enqueueOneTime(context: Context) {
            val workManager = WorkManager.getInstance(context)
            val work = OneTimeWorkRequest.Builder(TimetableComboWorker::class.java).build()
            // KEEP means a request is dropped while another one-off run is still queued or
            // running.
            workManager.enqueueUniqueWork(
                "Unique$uniqueWorkName",
                ExistingWorkPolicy.KEEP,
                work
            )
        }
    }

    /**
     * Each run gets its own single-thread dispatcher, and use closes it, which also shuts its
     * executor down once the block finishes.
     */
    override suspend fun doWork(): Result = Executors.newSingleThreadExecutor()
        .asCoroutineDispatcher().use { dispatcher -> withContext(dispatcher) {
        // The IDs are read before the try, so the error path updates the same widgets.
        val glanceIds = GlanceAppWidgetManager(context).getGlanceIds(TimetableComboWidget::class.java)
        return@withContext try {
            updateWidgets(glanceIds, TimetableUpcomingClassInfo.Loading)

            val data: TimetableUpcomingClassInfo = WidgetDataSource.loadUpcoming(context)

            updateWidgets(glanceIds, data)

            Result.success()
        } catch (e: Exception) {
            Log.e("GlanceTComboWorker", "State update failed", e)
            // A null exception message becomes an empty string.
            updateWidgets(glanceIds, TimetableUpcomingClassInfo.Unavailable(e.message ?: ""))
            // Retry until the 100th attempt, then give up
            if (runAttemptCount < 100) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    } }

    /**
     * Writes the state for every widget first and then triggers one redraw, so the redraw reads
     * the new values.
     */
    private suspend fun updateWidgets(glanceIds: List<GlanceId>, data: TimetableUpcomingClassInfo) {
        // Update state
        for (glanceId in glanceIds) {
            // ReturnBlockAction ignores the current stored value and returns data, which replaces
            // the state outright.
            updateAppWidgetState(
                context,
                TimetableUpcomingClassInfoStorage,
                glanceId,
                ReturnBlockAction(data)
            )
        }

        // Update UI
        val widget = TimetableComboWidget()
        widget.updateAll(context)
    }
}
