/*
 * Stores, reads, updates and deletes lessons held as LessonRealm rows, converting between them and
 * the domain Lesson. Each suspend method does its work inside one realm.executeTransaction and
 * resumes the coroutine from inside the block. The block runs synchronously, so suspendCoroutine
 * hands the value back only after executeTransaction has returned. Occurrences are written as
 * LessonOccurrenceRealm rows linked to the stored lesson, so a lesson must be copied into Realm
 * before its occurrences are built. observeAllLive is the one reader that doesn't suspend, and it
 * returns LiveData over an async query.
 */
package dao

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.entity.LessonOccurrenceRealm
import app.entity.LessonRealm
import app.planner.data.RealmManager
import app.planner.data.asRealmLiveData
import zalbevik.android.gradehelper.realm.Lesson
import io.realm.Realm
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DoubleQuery : RealmDao {
    constructor(realmApp: RealmManager) : super(realmApp)
    constructor(realm: Realm, partitionKey: String?) : super(realm, partitionKey)

    /**
     * Looks up the stored lesson by its _id field. The result is true only when a row was found,
     * and in that case deleteLessonAndInstances runs on it inside the transaction. An unknown id
     * writes nothing and gives false.
     */
    suspend fun deleteLesson(lesson: Lesson): Boolean = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val obj: LessonRealm? = tr.where(LessonRealm::class.java)
                .equalTo("_id", lesson.id)
                .findFirst()
            obj?.deleteLessonAndInstances()
            cont.resume(obj != null)
        }
    }


    suspend fun deleteLessons(ids: List<String>) = suspendCoroutine<Unit> { cont ->
        realm.executeTransaction { tr ->
            val results = tr.where(LessonRealm::class.java)
                .`in`("_id", ids.toTypedArray())
                .findAll()

            // Each matched lesson runs deleteLessonAndInstances. Ids with no stored row are
            // skipped.
            results.forEach { lessonRealm ->
                lessonRealm.deleteLessonAndInstances()
            }

            cont.resume(Unit)
        }
    }



    suspend fun getAllLessons(): List<Lesson> = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val results = tr.where(LessonRealm::class.java).findAll()
            // Rows are converted with toLesson while the transaction is still open, so the caller
            // gets domain objects rather than live Realm results.
            cont.resume(results.map { it.toLesson() })
        }
    }
    suspend fun insertLesson(lesson: Lesson): String? = suspendCoroutine { cont ->
        realm.executeTransaction {
            // Any exception is caught inside the block, so executeTransaction returns normally and
            // the caller receives null instead of an exception.
            try {
                // 1. Remember the lesson id
                val lessonId = lesson.id

                // 2. Create Realm object
                val lessonRealm = LessonRealm(lesson)
                // The lesson is stored before its occurrences, which are linked to the stored
                // copy of lessonRealm.
                val managedLesson = it.copyToRealm(lessonRealm)

                // 3. Create the matching occurrence list
                val instances = lesson.occurrences?.map { domainInstance ->
                    val realmInstance = LessonOccurrenceRealm(domainInstance)
                    // Each occurrence is linked to managedLesson, the stored copy returned by
                    // copyToRealm, not to the unstored lessonRealm.
                    realmInstance.assignLesson(managedLesson)
                    realmInstance
                }

                // 4. Insert instances
                if (!instances.isNullOrEmpty()) {
                    it.insert(instances)
                }

                cont.resume(lessonId)
            } catch (e: Exception) {
                Log.e("LessonDao", "Failed to insert Lesson with ID: ${lesson.id}", e)
                cont.resume(null)
            }
        }
    }

    suspend fun insertLessons(lessons: List<Lesson>): List<String?> = suspendCoroutine { cont ->
        realm.executeTransaction {
            try {
                val lessonRealmList = lessons.map { domainLesson ->
                    LessonRealm(domainLesson)
                }

                val managedLessons = it.copyToRealm(lessonRealmList) // Insert all LessonRealm objects

                // zip pairs each input lesson with the stored copy at the same position. A lesson
                // whose occurrences is null adds nothing. Example: lessons A with two occurrences
                // and B with null give two occurrence rows, both linked to A's stored copy, and
                // the result [A.id, B.id].
                val instances = lessons.zip(managedLessons).flatMap { (domainLesson, managedLesson) ->
                    domainLesson.occurrences?.map { domainInstance ->
                        val realmInstance = LessonOccurrenceRealm(domainInstance)
                        realmInstance.assignLesson(managedLesson)
                        realmInstance
                    } ?: emptyList()
                }

                if (instances.isNotEmpty()) {
                    it.insert(instances)
                }

                cont.resume(lessons.map { it.id })
            } catch (e: Exception) {
                Log.e("LessonDao", "Failed to insert Lessons: ${e.message}", e)
                // On failure the result is an empty list rather than a list of ids.
                cont.resume(emptyList())
            }
        }
    }


    fun observeAllLive(): LiveData<List<Lesson>> {
        // The async query is wrapped with asRealmLiveData, and each emitted list is converted to
        // domain lessons. The query runs on the Realm that queryLiveData passes to the lambda.
        return queryLiveData { realm ->
            realm.where(LessonRealm::class.java)
                .findAllAsync()
                .asRealmLiveData()
                .map { it.map { lessonRealm -> lessonRealm.toLesson() } }
        }
    }


    suspend fun updateIfExists(lesson: Lesson): Int = suspendCoroutine { cont ->
        realm.executeTransaction { tr ->
            val count = tr.where(LessonRealm::class.java)
                .equalTo("_id", lesson.id)
                .count()

            // The count and the write happen in one transaction. A stored id is overwritten by
            // insertOrUpdate with a LessonRealm built with partitionKey, and the result is 1. An
            // unknown id gives 0 and writes nothing, so this never creates a lesson.
            if (count > 0) {
                tr.insertOrUpdate(LessonRealm(lesson, partitionKey))
                cont.resume(1)
            } else {
                cont.resume(0)
            }
        }
    }

    companion object
}
