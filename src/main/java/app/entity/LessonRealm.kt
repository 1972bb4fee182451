/*
 * Stores a Lesson in Realm, with its timetable, subject and teachers as nested Realm entities, and
 * rebuilds the Lesson on request. Occurrences are not held by the lesson: each one points at it,
 * and the instances backlink collects them. That is how toLesson picks them up, and
 * deleteLessonAndInstances removes them together with the lesson.
 */
package app.entity

import android.util.Log
import app.planner.data.DateTimeConverter
import app.planner.data.toRealmList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import zalbevik.android.gradehelper.realm.Lesson
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.RealmResults
import java.time.LocalDateTime

open class LessonRealm() : RealmObject() {

    // Field name is used in queries ("lesson._id")
    @PrimaryKey
    private var _id: String = ""

    private var userId: String? = ""

    private var timetable: PlannerChildRealm? = null
    private var originalLesson: LessonRealm? = null
    private var subject: SubjectRealm? = null
    private var room: String? = null
    private var period: Int? = null
    private var startTime: String? = null
    private var endTime: String? = null
    private var teachers: RealmList<TeacherRealm>? = null
    private var dateTime: String? = null

    // Occurrences that reference this lesson
    @LinkingObjects("lesson")
    val instances: RealmResults<LessonOccurrenceRealm>? = null

    val id: String
        get() = _id

    val startDateTime: LocalDateTime?
        get() = DateTimeConverter.parseDateTime(dateTime)

    constructor(lesson: Lesson, userId: String? = null) : this() {
        this.userId = userId ?: ""

        _id = lesson.id
        room = lesson.title
        period = lesson.color
        startTime = lesson.room
        endTime = lesson.note
        dateTime = DateTimeConverter.formatDateTime(lesson.createdOn)
        timetable = lesson.timetable?.let { PlannerChildRealm(it, userId) }
        subject = lesson.subject?.let { SubjectRealm(it, userId) }
        teachers = lesson.teachers?.map { TeacherRealm(it, userId) }?.toRealmList()
    }

    fun toLesson(): Lesson {
        // Reading a field of a managed object can throw, for example once it has been deleted. The
        // error is reported and an empty id is used so the conversion still completes.
        val lessonId = try {
            _id
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("lesson", "Could not get 'id' for RealmObject", e)
            ""
        }
        return Lesson(
            lessonId,
            timetable?.toTimetable(),
            subject?.toSubject(),
            room,
            period,
            startTime,
            endTime,
            instances?.map { it.toLessonOccurrence() },
            teachers?.map { it.toTeacher() },
            startDateTime
        )
    }

    /**
     * The copy carries no occurrences, because Realm fills the instances backlink only for managed
     * objects, so the constructed copy leaves it null.
     */
    fun copyUnmanaged() = LessonRealm(this.toLesson(), this.userId)

    fun deleteLessonAndInstances() {
        // Occurrences are queried before this object is deleted because _id cannot be read after
        // deleteFromRealm. This method must run inside a write transaction on a managed lesson.
        realm.where(LessonOccurrenceRealm::class.java)
            .equalTo("lesson._id", _id)
            .findAll()
            .deleteAllFromRealm()

        deleteFromRealm()
    }

    companion object
}
