package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.entity.ReminderRealm
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import zalbevik.android.gradehelper.realm.ExamEvent
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import java.time.LocalDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Realm access for ReminderRealm, in the form of the homework and exam queries: each suspend call
 * runs one transaction and resumes from inside its block.
 */
class SetQuery : RealmDao {

    constructor(realmApp: RealmManager) : super(realmApp)
    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    /**
     * The async results are mapped to ExamEvent again on every change.
     */
    fun observeAll(): LiveData<List<ExamEvent>> {
        return queryLiveData { realm ->
            realm.where(ReminderRealm::class.java)
                .findAllAsync()
                .asRealmLiveData()
                .map { list -> list.map { it.toReminder() } }
        }
    }

    /** Resumes with the reminder's id, or null when its _id is already stored. */
    suspend fun insert(event: ExamEvent): String? = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            try {
                // insert, unlike insertOrUpdate, throws on a duplicate _id; that exception is what
                // turns a duplicate into null.
                tr.insert(ReminderRealm(event, partitionKey))
                cont.resume(event.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("ReminderDao", "Failed to insert Reminder", e)
                // The transaction block still completes normally, with nothing written.
                cont.resume(null)
            }
        }
    }

    /** Resumes with 1 when a reminder with the same _id was stored and is rewritten, else 0. */
    suspend fun update(event: ExamEvent): Int = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            if (tr.where(ReminderRealm::class.java).equalTo("_id", event.id).count() > 0) {
                // Checked first so update never creates a reminder that was not already stored.
                tr.insertOrUpdate(ReminderRealm(event, partitionKey))
                cont.resume(1)
            } else {
                // No stored row has the id, so nothing is written.
                cont.resume(0)
            }
        }
    }

    /** Resumes with true only when a stored reminder matched the id. */
    suspend fun delete(event: ExamEvent): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val obj = tr.where(ReminderRealm::class.java).equalTo("_id", event.id).findFirst()
            // An unknown id deletes nothing and resumes with false.
            obj?.deleteFromRealm()
            cont.resume(obj != null)
        }
    }

    /** Resumes with whether any of the ids was stored. */
    suspend fun deleteAll(ids: List<String>): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            cont.resume(
                tr.where(ReminderRealm::class.java)
                    .`in`("_id", ids.toTypedArray())
                    .findAll()
                    .deleteAllFromRealm()
            )
        }
    }

    /** Sets the time the reminder is due; null when no reminder has the id. */
    suspend fun updateDueTime(event: ExamEvent, time: LocalDateTime): ExamEvent? = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val obj = tr.where(ReminderRealm::class.java).equalTo("_id", event.id).findFirst()
            // Changed on the managed object, so the new time is stored when the transaction
            // commits.
            obj?.startTime = time
            cont.resume(obj?.toReminder())
        }
    }
}
