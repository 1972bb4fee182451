/*
 * Stores a LessonOccurrence as a Realm object and converts it back. The secondary constructor
 * copies each domain field into a stored property, and toLessonOccurrence reads those same
 * properties back into the same domain fields, so the two directions mirror each other. The date
 * is kept as text, the recurrence and per-date exceptions are nested Realm objects, and the owning
 * lesson is kept both as a link and as an id string.
 */
package app.entity

import android.util.Log
import app.planner.data.DateTimeConverter
import app.planner.data.toRealmList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import zalbevik.android.gradehelper.realm.LessonOccurrence
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate

open class LessonOccurrenceRealm() : RealmObject() {

    companion object

    @PrimaryKey @RealmField("_id")
    var occurrenceId: String = ""

    var lesson: LessonRealm? = null

    var lessonId: String = ""

    /**
     * This default text matches the getter's fallback, so a row whose date was never set reads
     * back as LocalDate.MIN.
     */
    var dateText: String = LocalDate.MIN.toString()

    var startMinutes: Int = -1

    var endMinutes: Int = -1

    var remoteId: Long? = null

    var instanceId: Long? = null

    var startOffset: Int? = null

    var endOffset: Int? = null

    var cancelled: Boolean = true

    var recurrence: RecurringPatternRealm? = null

    var exceptions: RealmList<LessonInstanceExceptionRealm>? = null

    constructor(occurrence: LessonOccurrence, lessonId: String? = null) : this() {
        this.lessonId = lessonId ?: ""
        this.occurrenceId = occurrence.id
        date = occurrence.date
        startMinutes = occurrence.indexOfWeek
        endMinutes = occurrence.indexOfDay
        this.remoteId = occurrence.timeStartInMinutes
        this.instanceId = occurrence.timeEndInMinutes
        this.startOffset = occurrence.timeStartInPeriods
        this.endOffset = occurrence.timeEndInPeriods
        this.cancelled = occurrence.isRecurring
        this.recurrence = occurrence.recurringPattern?.let { RecurringPatternRealm(it) }
        // Only the map values are stored. toLessonOccurrence rebuilds the keys from each
        // exception's date, so if two exceptions share a date, the later one in the list wins.
        this.exceptions = occurrence.instanceExceptions?.values
            ?.map { LessonInstanceExceptionRealm(it) }
            ?.toRealmList()
    }

    var date: LocalDate
        get() = DateTimeConverter.parseDate(dateText) ?: LocalDate.MIN
        set(value) { dateText = value.toString() }

    fun assignLesson(lesson: LessonRealm?) {
        this.lesson = lesson
    }

    /**
     * Builds an unmanaged copy by round-tripping through the domain model, then re-attaches the
     * same lesson link, which the constructor never sets.
     */
    fun copy(): LessonOccurrenceRealm = LessonOccurrenceRealm(toLessonOccurrence(), lessonId)
        .also { it.lesson = lesson }

    fun toLessonOccurrence(): LessonOccurrence {
        // If reading a property throws, the error is recorded to Crashlytics and logged, and an
        // empty id or LocalDate.MIN is used so that a LessonOccurrence is still returned.
        val id = try {
            occurrenceId
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("lesson_occurrence", "Could not get 'id' for RealmObject", e)
            ""
        }
        val occurrenceDate = try {
            this.date
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("lesson_occurrence", "Could not get 'date' for RealmObject", e)
            LocalDate.MIN
        }
        // lessonId comes from the linked lesson, not from the stored lessonId string, so it is
        // null whenever no lesson has been assigned.
        return LessonOccurrence(
            id = id,
            lessonId = lesson?.id,
            date = occurrenceDate,
            indexOfWeek = startMinutes,
            indexOfDay = endMinutes,
            timeStartInMinutes = remoteId,
            timeEndInMinutes = instanceId,
            timeStartInPeriods = startOffset,
            timeEndInPeriods = endOffset,
            isRecurring = cancelled,
            recurringPattern = recurrence?.toRecurringPattern(),
            instanceExceptions = exceptions?.associate { it.date to it.toLessonInstanceException() }
        )
    }

}
