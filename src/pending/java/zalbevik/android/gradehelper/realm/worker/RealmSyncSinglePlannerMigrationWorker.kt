/*
 * Copies one planner and everything tied to it from the local Realm into the synced Realm, so the
 * planner becomes available through sync. The worker reads the planner id from its input data,
 * opens both Realms, loads the planner and its related records from the local Realm, then inserts
 * them through DAOs bound to the synced Realm and the current user id. It returns failure if sync
 * is not configured, the synced Realm cannot be opened, no local Realm exists, or the planner id
 * matches nothing.
 */
package zalbevik.android.gradehelper.realm.worker

import android.content.Context
import android.util.Log
import androidx.work.WorkerParameters
import zalbevik.android.gradehelper.utilities.MyApplication
import io.realm.Realm
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

class RealmSyncSinglePlannerMigrationWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RealmSyncBaseWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // Realm instances are confined to the thread that opened them, so all opening, reading,
        // writing and closing runs on this one dedicated thread.
        return withContext(Executors.newSingleThreadExecutor().asCoroutineDispatcher()) {
            // The `!!` throws if the work was enqueued without a "local_planner_id" value.
            val plannerId = inputData.getString("local_planner_id")!!

            val app = applicationContext as MyApplication
            val realmManager = app.realmManager()

            // open Realm instance for syncing
            val syncingRealmConfig = realmManager.syncConfiguration()
            // A null sync configuration means the user is not syncing, so there is nowhere to copy
            // the planner to.
            val realmSync = if (syncingRealmConfig != null) {
                try {
                    Realm.getInstance(syncingRealmConfig)
                } catch (e: Exception) {
                    Log.e(TAG, "FAILURE: Failed to open synced Realm.", e)
                    return@withContext Result.failure()
                }

            } else {
                Log.e(TAG, "FAILURE: Realm is not syncing.")
                return@withContext Result.failure()
            }

            // open main Realm instance
            val realmConfig = realmManager.localRealm()?.configuration ?: return@withContext Result.failure()
            val realm = Realm.getInstance(realmConfig)

            // Get Planner object
            val planner = plannersDao(realm).getById(plannerId)
            // Both Realms are already open at this point, so both are closed before returning
            // failure.
            if (planner == null) {
                Log.d(TAG, "FAILURE: Planner not found with local_planner_id: $plannerId")
                realmSync.close()
                realm.close()
                return@withContext Result.failure()
            }

            // Get all objects related to the planner
            val subjects = subjectsDao(realm).getByPlannerId(plannerId)
            val homework = homeworkDao(realm).getByPlannerId(plannerId)
            val exams = examsDao(realm).getByPlannerId(plannerId)
            val grades = gradesDao(realm).getByPlannerId(plannerId)
            val teachers = teachersDao(realm).getByPlannerId(plannerId)
            val tasks = tasksDao(realm).getByPlannerId(plannerId)
            val timetables = timetableDao(realm).getByPlannerId(plannerId)
            // Lessons are found through their timetables rather than the planner id, and links
            // through those lessons, so these lookups must follow the timetable query.
            val timetableLessons = lessonsDao(realm).getByTimetableIds(timetables.map { it.id })
            val timetableLessonLinks = rtLinkDao(realm).getByLessonIds(timetableLessons.map { it.id })
            val plannerLessonLinks = plannerLinkDao(realm).getByPlannerId(plannerId)

            // Copy all objects into the synced Realm
            val userId = realmManager.userId()
            // The planner is inserted before its subjects, homework, exams and other child
            // records, and each synced DAO receives the user id.
            plannersDao(realmSync, userId).insert(planner)
            subjectsDao(realmSync, userId).insertAll(subjects)
            homeworkDao(realmSync, userId).insertAll(homework)
            examsDao(realmSync, userId).insertAll(exams)
            gradesDao(realmSync, userId).insertAll(grades)
            teachersDao(realmSync, userId).insertAll(teachers)
            tasksDao(realmSync, userId).insertAll(tasks)
            timetableDao(realmSync, userId).insertAll(timetables)
            lessonsDao(realmSync, userId).insertAll(timetableLessons)
            rtLinkDao(realmSync, userId).insertAll(timetableLessonLinks)
            plannerLinkDao(realmSync, userId).insertAll(plannerLessonLinks)

            // Both Realms are closed only after every insert has finished.
            realmSync.close()
            realm.close()
            Result.success()
        }
    }

    companion object {
        private const val TAG = "RSSPMigrationWorker"
    }
}
