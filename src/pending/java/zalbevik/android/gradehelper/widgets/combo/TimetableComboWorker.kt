package zalbevik.android.gradehelper.widgets.combo

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfo
import zalbevik.android.gradehelper.widgets.upcoming.TimetableUpcomingClassInfoStorage
import g5.h0_2
import i5.l0_2
import i5.n0_2
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import m5.a_2
import u7.a0_2
import u7.k_2
import u7.l_2
import u7.q0_2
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
         * One-time work is queued under a "Unique" prefix, so it never clashes with this periodic
         * name.
         */
        private val uniqueWorkName = TimetableComboWorker::class.java.simpleName

        fun cancelWork(context: Context) {
            q0_2.a.a(context).b(uniqueWorkName)
        }

        /**
         * With now, a schedule already queued under this name is replaced; otherwise it is kept,
         * so repeated enabling does not restart it.
         */
        fun enqueueWork(context: Context, now: Boolean = false) {
            val workManager = q0_2.a.a(context)
            val delay = Duration.ofMinutes(30)

            val work = u7.h0_2.a(TimetableComboWorker::class.java, delay).b()
            workManager.e(
                uniqueWorkName,
                if (now) {
                    k_2.REPLACE
                } else {
                    k_2.KEEP
                },
                work
            )
        }

        fun enqueueOneTime(context: Context) {
            val workManager = q0_2.a.a(context)
            val work = a0_2.a(TimetableComboWorker::class.java).b()
            workManager.g(
                "Unique$uniqueWorkName",
                l_2.KEEP,
                work
            )
        }
    }

    /**
     * Widgets show Loading while data loads; any exception swaps in Unavailable instead.
     */
    override suspend fun doWork(): Result = withContext(
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    ) {
        // The ids are read once, so the loading, result and failure states all go to the same
        // widgets.
        val glanceIds = n0_2(context).j(TimetableComboWidget::class.java)
        return@withContext try {
            updateWidgets(glanceIds, TimetableUpcomingClassInfo.Loading)

            val data: TimetableUpcomingClassInfo = WidgetDataSource.loadUpcoming(context)

            updateWidgets(glanceIds, data)

            Result.c()
        } catch (e: Exception) {
            Log.e("GlanceTComboWorker", "State update failed", e)
            // A null exception message becomes an empty string.
            updateWidgets(glanceIds, TimetableUpcomingClassInfo.Unavailable(e.message ?: ""))
            // Retry until the 100th attempt, then give up
            if (runAttemptCount < 100) {
                Result.b()
            } else {
                Result.a()
            }
        }
    }

    /**
     * Every widget's stored state is written before a single redraw, which runs even when there
     * are no ids.
     */
    private suspend fun updateWidgets(glanceIds: List<h0_2>, data: TimetableUpcomingClassInfo) {
        // Update state
        for (glanceId in glanceIds) {
            a_2.a(
                context,
                TimetableUpcomingClassInfoStorage,
                glanceId,
                ReturnBlockAction(data)
            )
        }

        // Update UI
        val widget = TimetableComboWidget()
        l0_2.b(widget, context)
    }
}
