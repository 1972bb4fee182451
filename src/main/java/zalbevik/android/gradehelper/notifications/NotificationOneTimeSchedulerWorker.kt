/*
 * Runs a one-off background job that loads the selected planner's events, holidays and lessons
 * from the app's repositories and passes them to NotificationScheduler. enqueueSchedule queues the
 * job under a fixed unique name with KEEP, so a call made while that work is still pending or
 * running is dropped instead of added. doWork runs on its own single-thread dispatcher.
 */
package zalbevik.android.gradehelper.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.settings.NotificationScheduler
import java.util.concurrent.Executors

class NotificationOneTimeSchedulerWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    companion object {
        private fun buildRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(NotificationOneTimeSchedulerWorker::class.java).build()
        }

        fun enqueueSchedule(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "zalbevik.android.gradehelper.NotificationOneTimeSchedulerWorker",
                ExistingWorkPolicy.KEEP,
                buildRequest(),
            )
        }
    }

    override suspend fun doWork(): Result {
        val executor = Executors.newSingleThreadExecutor()
        val dispatcher = executor.asCoroutineDispatcher()

        // use closes the dispatcher and its executor once withContext returns, including through
        // the early return below.
        return dispatcher.use { withContext(dispatcher) {
            delay(1000)

            val app = applicationContext as MyApplication
            val plannerRepo = app.plannerRepository
            val timetableRepo = app.timetableRepository

            // The sync-enabled flag decides which stored id is used: the synced planner's id when
            // sync is on, otherwise the locally selected planner's id.
            val plannerId = if (plannerRepo.getSyncEnabledState().value)
                plannerRepo.getSelectedSyncedPlannerId() else plannerRepo.getSelectedPlannerId()
            // With no matching planner the job still reports success, so nothing is scheduled and
            // WorkManager does not retry it.
            val planner = plannerRepo.getPlannerById(plannerId) ?: return@withContext Result.success()
            val timetableId = timetableRepo.getSelectedTimetableId()
            // The timetable is looked up by planner id and timetable id together and may be null.
            val timetable = timetableRepo.getTimetable(planner.id, timetableId)

            val events = app.eventRepository.listEventsForPlanner(planner.id)
            val holidays = app.holidayRepository.getHolidaysForPlanner(planner.id)

            // A missing timetable leaves lessons empty, but events and holidays are still scheduled.
            val lessons = timetable?.id?.let {
                app.lessonRepository.getLessonsForTimetable(it)
            } ?: emptyList()

            NotificationScheduler.scheduleInBackground(
                applicationContext,
                events,
                lessons,
                holidays
            )
            Result.success()
        } }
    }
}
