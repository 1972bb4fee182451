/*
 * Converts a lesson to and from the flat key-value map used for collaborative storage. The
 * secondary constructor wraps a plain Lesson and turns its timetable, subject and occurrences into
 * their collaborative counterparts. toMap then writes the non-null scalar fields plus the
 * timetable and subject ids. fromMap reverses this and finds the subject through the timetable
 * passed in, so that timetable must already hold its subjects. Occurrences are neither written by
 * toMap nor read by fromMap, so a lesson rebuilt by fromMap has none.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.graphics.Color
import zalbevik.android.gradehelper.realm.Lesson
import java.time.LocalDateTime

class CollaborativeLesson(
    id: String,
    timetable: CollaborativeTimetable?,
    subject: CollaborativeSubject?,
    title: String?,
    color: Int?,
    room: String?,
    note: String?,
    occurrences: List<CollaborativeLessonOccurrence>? = null,
    createdOn: LocalDateTime?
) : Lesson(id, timetable, subject, title, color, room, note, occurrences, null, createdOn) {

    constructor(lesson: Lesson) : this(
        id = lesson.id,
        timetable = lesson.timetable?.let { CollaborativeTimetable(it) },
        subject = lesson.subject?.let { CollaborativeSubject(it) },
        title = lesson.title,
        color = lesson.color,
        room = lesson.room,
        note = lesson.note,
        occurrences = lesson.occurrences?.map { CollaborativeLessonOccurrence(it) },
        createdOn = lesson.createdOn
    )

    fun toMap(): Map<String, Any> {
        // Null fields are skipped rather than stored as nulls, so fromMap sees a missing key and a
        // null value the same way.
        val map = mutableMapOf<String, Any>()
        timetable?.id?.let { map.put("timetableId", it) }
        subject?.id?.let { map.put("subjectId", it) }
        title?.let { map.put("title", it) }
        color?.let { colorInt ->
            val hex = String.format("#%06X", colorInt and 0xFFFFFF)
            map.put("color", hex)
        }
        room?.let { map.put("room", it) }
        note?.let { map.put("note", it) }
        createdOn?.let { map.put("createdOn", it.toString()) }
        return map.toMap()
    }

    companion object {
        fun fromMap(
            lessonId: String,
            timetable: CollaborativeTimetable?,
            data: Map<String, Any?>
        ): CollaborativeLesson {
            // The subject stays null if there is no timetable or no subjects, or if the stored
            // subjectId is absent, not a string or not found.
            val subject = timetable?.subjects?.let { subjects ->
                val subjectId = data["subjectId"] as? String
                subjectId?.let { subjects[it] }
            }

            val title = data["title"] as? String
            // A missing, non-string or malformed color throws and gives null. A six-digit value
            // parses back as opaque, so "#336699" becomes 0xFF336699.
            val color = try {
                Color.parseColor(data["color"] as? String)
            } catch (_: Exception) {
                null
            }
            val room = data["room"] as? String
            val note = data["note"] as? String
            // createdOn was written with LocalDateTime.toString(), which LocalDateTime.parse reads
            // back. Any other text gives null.
            val createdOn = try {
                (data["createdOn"] as? String)?.let { LocalDateTime.parse(it) }
            } catch (_: Exception) {
                null
            }

            return CollaborativeLesson(
                lessonId,
                timetable,
                subject,
                title,
                color,
                room,
                note,
                createdOn = createdOn
            )
        }
    }
}
