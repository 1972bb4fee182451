/*
 * Duplicates one planner in the background. enqueue puts a planner id into WorkManager input data,
 * and doWork later reads it back, opens a Realm, looks the planner up through a repository-backed
 * PlannerDuplicator and copies it. Each early exit returns Result.failure(), and the Realm held in
 * traceableRealm is closed on the not-found path and on the success path.
 */
package zalbevik.android.gradehelper.realm.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import zalbevik.android.gradehelper.utilities.MyApplication
import io.realm.Realm
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import plannertools.PlannerDuplicator
import realmstore.createPlannerRepository
import java.util.concurrent.Executors

class RealmPlannerDuplicateWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    /**
     * Assigned only after Realm.getInstance succeeds. closeRealm may only run after that point,
     * because reading an unset lateinit field throws.
     */
    private lateinit var traceableRealm: Realm

    /**
     * All Realm work runs on one dedicated thread, since a Realm instance must be used and closed
     * on the thread that opened it.
     */
    override suspend fun doWork(): Result = withContext(
        Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    ) {
        // A request made without enqueue may lack the id. That case fails before any Realm is
        // opened, so nothing needs closing here.
        val plannerId = inputData.getString(KEY_PLANNER_ID) ?: run {
            Log.e(TAG, "Missing planner_id.")
            return@withContext Result.failure()
        }
        val config = (applicationContext as MyApplication).getRealmManager().getRealmConfiguration(applicationContext)
        traceableRealm = try {
            Realm.getInstance(config)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to open Realm.", e)
            return@withContext Result.failure()
        }

        val repository = createPlannerRepository(traceableRealm)
        val duplicator = PlannerDuplicator(applicationContext, repository)
        val planner = duplicator.findPlanner(plannerId) ?: run {
            Log.e(TAG, "No planner found with id: $plannerId.")
            // The Realm was opened above, so it is closed before returning failure.
            closeRealm()
            return@withContext Result.failure()
        }
        duplicator.duplicate(planner)
        closeRealm()
        return@withContext Result.success()
    }

    private fun closeRealm() {
        traceableRealm.close()
    }

    companion object {
        private const val TAG = "RealmPDWorker"
        private const val KEY_PLANNER_ID = "planner_id"

        /**
         * Each call enqueues a separate one-time request, so two calls with the same id schedule
         * two duplications.
         */
        fun enqueue(context: Context, plannerId: String) {
            val workManager = WorkManager.getInstance(context)
            val data = Data.Builder()
                .put(KEY_PLANNER_ID, plannerId)
                .build()
            val workRequest = OneTimeWorkRequestBuilder<RealmPlannerDuplicateWorker>()
                .setInputData(data)
                .build()
            workManager.enqueue(workRequest)
        }
    }
}
