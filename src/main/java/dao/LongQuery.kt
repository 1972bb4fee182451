/*
 * Handles homework as HomeworkRealm rows, converting to the domain ClassEvent with toHomework and
 * back with the HomeworkRealm constructor, which takes the dao's partitionKey. Each suspend method
 * does its reads and writes in one realm.executeTransaction and resumes the coroutine inside the
 * block, so results arrive after the transaction returns. The two insert methods catch
 * RealmPrimaryKeyConstraintException, raised when an id is already stored, and report it as null
 * or as an empty list. Both update methods first look up the id and write only when it exists.
 * observeAllLive gives a LiveData view of all homework.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.entity.HomeworkRealm
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import zalbevik.android.gradehelper.realm.ClassEvent
import io.realm.Realm
import io.realm.exceptions.RealmPrimaryKeyConstraintException
import java.time.LocalDateTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LongQuery : RealmDao {

    constructor(realmApp: RealmManager) : super(realmApp)
    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    companion object {}

    suspend fun deleteHomework(event: ClassEvent): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val obj = tr.where(HomeworkRealm::class.java)
                .equalTo("_id", event.id)
                .findFirst()
            // The result is true only when a homework with the event's id was found and removed.
            // An unknown id gives false.
            obj?.deleteFromRealm()
            cont.resume(obj != null)
        }
    }
    suspend fun deleteByIds(ids: List<String>): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val deleted = tr.where(HomeworkRealm::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()

            // deleteAllFromRealm reports whether any rows were removed, so an id list with no
            // stored matches gives false.
            val count = deleted.deleteAllFromRealm()
            cont.resume(count)
        }
    }
    // 1. Get all homework
    suspend fun getAllHomework(): List<ClassEvent> = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val results = tr.where(HomeworkRealm::class.java).findAll()
            // Converted inside the transaction, so callers get plain ClassEvent values.
            cont.resume(results.map { it.toHomework() })
        }
    }

    // 2. Find homework by ID and planner
    suspend fun findByIdAndPlanner(planner: String, id: String): ClassEvent? = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val result = tr.where(HomeworkRealm::class.java)
                .equalTo("_id", id)
                .equalTo("planner._id", planner)
                .findAll()
                .firstOrNull()
                ?.toHomework()

            // Both the id and the linked planner's _id must match. A homework with the right id
            // under another planner gives null.
            cont.resume(result)
        }
    }

    // 3. Insert a single homework
    suspend fun insertHomework(event: ClassEvent): String? = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            try {
                // copyToRealm throws RealmPrimaryKeyConstraintException when a row with the same
                // id exists. Catching it leaves nothing written, and the caller gets null. Other
                // exceptions are not caught and propagate out of executeTransaction to the caller.
                tr.copyToRealm(HomeworkRealm(event, partitionKey))
                cont.resume(event.id)
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("HomeworkDao", "Failed to insert Homework", e)
                cont.resume(null)
            }
        }
    }

    // 4. Insert multiple homeworks
    suspend fun insertHomeworks(events: List<ClassEvent>): List<String> = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            try {
                // Every row is built with this dao's partitionKey.
                val homeworks = events.map { HomeworkRealm(it, partitionKey) }
                tr.insert(homeworks)
                // On success, every input id is returned in input order. A duplicate key cancels
                // the transaction, so none is kept, and returns an empty list instead.
                cont.resume(events.map { it.id })
            } catch (e: RealmPrimaryKeyConstraintException) {
                Log.e("HomeworkDao", "Failed to insert Homework", e)
                tr.cancelTransaction()
                // executeTransaction commits once this returns, so an empty transaction stays open.
                tr.beginTransaction()
                cont.resume(emptyList())
            }
        }
    }



    fun observeAllLive(): LiveData<List<ClassEvent>> {
        // Each async result list is converted with toHomework before it reaches observers.
        return queryLiveData { realm ->
            realm.where(HomeworkRealm::class.java)
                .findAllAsync()
                .asRealmLiveData()
                .map { list -> list.map { it.toHomework() } }
        }
    }


    // 5. Update homework if it exists
    suspend fun updateIfExists(event: ClassEvent): Int = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val count = tr.where(HomeworkRealm::class.java)
                .equalTo("_id", event.id)
                .count()

            // Example: an event whose id isn't stored gives 0 and leaves Realm unchanged. A stored
            // id is replaced by insertOrUpdate with a row built from the whole event, and the
            // result is 1.
            if (count > 0) {
                tr.insertOrUpdate(HomeworkRealm(event, partitionKey))
                cont.resume(1)
            } else {
                cont.resume(0)
            }
        }
    }

    // 6. Update due time of homework
    suspend fun updateDueTime(event: ClassEvent, time: LocalDateTime): ClassEvent? = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val obj = tr.where(HomeworkRealm::class.java)
                .equalTo("_id", event.id)
                .findFirst()
            // No homework with the event's id gives null, and nothing is written.
            if (obj == null) {
                cont.resume(null)
            } else {
                // obj is managed, so setting startDateTime inside the transaction changes the
                // stored row, and the change commits when the block returns. Only the start time
                // is written; other fields of the passed event are ignored.
                obj.startDateTime = time
                cont.resume(tr.copyToRealm(obj).toHomework())
            }
        }
    }
}
