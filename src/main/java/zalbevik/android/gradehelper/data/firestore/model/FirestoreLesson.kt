/*
 * Converts a lesson between the app's Lesson model, a Firestore field map or document snapshot, an
 * Android Parcel and kotlinx serialization. The secondary constructor and toLesson map each nested
 * object through its own Firestore counterpart. toMap writes a flat map that points to related
 * records by id, and fromDocument rebuilds a lesson from a snapshot with those related objects
 * supplied by the caller. writeToParcel and CREATOR must read and write the same fields in the
 * same order with the same presence flags, or every later field is misread.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.Lesson
import java.time.LocalDateTime
import java.util.ArrayList
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

/**
 * Only id is required. Every other field may be null, and a null is either skipped or flagged by
 * the conversions below rather than replaced with a default.
 */
@Serializable
data class FirestoreLesson(
    val id: String,
    val timetable: FirestoreTimetable?,
    val subject: FirestoreSubject?,
    val title: String?,
    val color: Int?,
    val room: String?,
    val note: String?,
    val occurrences: List<FirestoreLessonOccurrence>?,
    val teachers: List<FirestoreTeacher>?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?
) : Parcelable {

    /**
     * Nested objects and lists are converted element by element, and a null source value stays
     * null instead of becoming an empty list.
     */
    constructor(lesson: Lesson) : this(
        id = lesson.id,
        timetable = lesson.timetable?.let { FirestoreTimetable(it) },
        subject = lesson.subject?.let { FirestoreSubject(it) },
        title = lesson.title,
        color = lesson.color,
        room = lesson.room,
        note = lesson.note,
        occurrences = lesson.occurrences?.map { FirestoreLessonOccurrence(it) },
        teachers = lesson.teachers?.map { FirestoreTeacher(it) },
        createdOn = lesson.createdOn
    )

    /**
     * Keys whose value is null are left out, not stored as nulls. Timetable, subject and teachers
     * are reduced to ids, including the timetable's planner id, and occurrences are not written at
     * all.
     */
    fun toMap() : Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        timetable?.planner?.id?.let { map["plannerId"] = it }
        timetable?.id?.let { map["timetableId"] = it }
        subject?.id?.let { map["subjectId"] = it }
        teachers?.map { it.id }?.let { map["teacherIds"] = ArrayList(it) }
        if(title != null) map["title"] = title
        if(color != null) {
            // The mask drops the alpha byte. For example, 0xFF336699 becomes "#336699", which
            // Color.parseColor in fromDocument reads back as opaque 0xFF336699, so any
            // transparency is lost.
            val hex = String.format("#%06X", 0xFFFFFF and color)
            map["color"] = hex
        }
        // Blank room and note values are skipped, so a value of "  " comes back from fromDocument
        // as null.
        if(room?.isNotBlank() == true) map["room"] = room
        if(note?.isNotBlank() == true) map["note"] = note
        // LocalDateTime.toString gives an ISO-8601 text, which LocalDateTime.parse in fromDocument
        // accepts.
        if(createdOn != null) map["createdOn"] = createdOn.toString()
        // A read-only copy is returned, so callers cannot change the builder map.
        return map.toMap()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable objects, color and lists are written as an int flag (0 for absent, 1 for present)
     * followed by the value. Lists also write their size before the elements. Strings go through
     * writeString, which carries null itself, so they need no flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if(timetable == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            timetable.writeToParcel(parcel, flags)
        }
        if(subject == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            subject.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        if(color == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(color)
        }
        parcel.writeString(room)
        parcel.writeString(note)
        if(occurrences == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(occurrences.size)
            for(occurrence in occurrences) {
                occurrence.writeToParcel(parcel, flags)
            }
        }
        if(teachers == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(teachers.size)
            for(teacher in teachers) {
                teacher.writeToParcel(parcel, flags)
            }
        }
        // LocalDateTime implements Serializable, so a null or a value passes through as is.
        parcel.writeSerializable(createdOn)
    }

    override fun toString(): String {
        return "FirestoreLesson(id=$id, timetable=$timetable, subject=$subject, title=$title, color=$color, room=$room, note=$note, occurrences=$occurrences, teachers=$teachers, createdOn=$createdOn)"
    }

    /**
     * Uses the same fields as equals, so equal lessons hash alike. Each null field adds 0 before
     * the running total is multiplied by 31.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (timetable?.hashCode() ?: 0)
        result = 31 * result + (subject?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (room?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (occurrences?.hashCode() ?: 0)
        result = 31 * result + (teachers?.hashCode() ?: 0)
        result = 31 * result + (createdOn?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirestoreLesson) return false

        if (id != other.id) return false
        if (timetable != other.timetable) return false
        if (subject != other.subject) return false
        if (title != other.title) return false
        if (color != other.color) return false
        if (room != other.room) return false
        if (note != other.note) return false
        if (occurrences != other.occurrences) return false
        if (teachers != other.teachers) return false
        if (createdOn != other.createdOn) return false

        return true
    }

    /**
     * Does the reverse of the Lesson constructor, with each nested type converting itself and null
     * lists kept as null.
     */
    fun toLesson() : Lesson{
        return Lesson(
            id = id,
            timetable = timetable?.toTimetable(),
            subject = subject?.toSubject(),
            title = title,
            color = color,
            room = room,
            note = note,
            occurrences = occurrences?.map { it.toLessonOccurrence() },
            teachers = teachers?.map { it.toTeacher() },
            createdOn = createdOn
        )
    }

    companion object {
        /**
         * Serializers for the nested list types, built from each element type's generated
         * serializer.
         */
        @JvmStatic
        fun teacherSerializerList(): kotlinx.serialization.KSerializer<List<FirestoreTeacher>> = kotlinx.serialization.builtins.ListSerializer(FirestoreTeacher.serializer())

        @JvmStatic
        fun occurrenceSerializerList(): kotlinx.serialization.KSerializer<List<FirestoreLessonOccurrence>> = kotlinx.serialization.builtins.ListSerializer(FirestoreLessonOccurrence.serializer())

        @JvmField
        val CREATOR: Parcelable.Creator<FirestoreLesson> = object : Parcelable.Creator<FirestoreLesson> {
            // Reads in the exact order writeToParcel writes. The id is asserted non-null because
            // it is always written as a non-null string.
            override fun createFromParcel(parcel: Parcel): FirestoreLesson {
                return FirestoreLesson(
                    id = parcel.readString()!!,
                    timetable = parcel.let {
                        val exists = parcel.readInt() != 0
                        if(exists) FirestoreTimetable.CREATOR.createFromParcel(it) else null
                    },
                    subject = parcel.let {
                        val exists = parcel.readInt() != 0
                        if(exists) FirestoreSubject.CREATOR.createFromParcel(it) else null
                    },
                    title = parcel.readString(),
                    color = parcel.let {
                        val exists = parcel.readInt() != 0
                        if(exists) parcel.readInt() else null
                    },
                    room = parcel.readString(),
                    note = parcel.readString(),
                    occurrences = parcel.let {
                        val exists = parcel.readInt() != 0
                        // Reads the element count first, then that many elements, in the same
                        // order they were written.
                        if(exists) arrayListOf<FirestoreLessonOccurrence>().apply {
                            val size = parcel.readInt()
                            for(i in 0 until size) {
                                add(FirestoreLessonOccurrence.CREATOR.createFromParcel(parcel))
                            }
                        }
                        else null
                    },
                    teachers = parcel.let {
                        val exists = parcel.readInt() != 0
                        if(exists) arrayListOf<FirestoreTeacher>().apply {
                            val size = parcel.readInt()
                            for(i in 0 until size) {
                                add(FirestoreTeacher.CREATOR.createFromParcel(parcel))
                            }
                        }
                        else null
                    },
                    createdOn = parcel.readSerializable() as LocalDateTime?
                )
            }

            // Fills the new array with nulls, which is what the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<FirestoreLesson?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Occurrences always come back null, and timetable, subject and teachers are whatever the
         * caller passes in. Only the scalar fields are read from the snapshot.
         */
        fun fromDocument(
            doc: DocumentSnapshot,
            timetable: FirestoreTimetable? = null,
            subject: FirestoreSubject? = null,
            teachers: List<FirestoreTeacher>? = null,
        ) : FirestoreLesson {
            // Each field read is wrapped in a try, so a missing field or a field of the wrong type
            // becomes null instead of failing the whole lesson. A missing color turns into "",
            // parseColor rejects it, and color becomes null. A missing or malformed createdOn also
            // becomes null.
            return FirestoreLesson(
                id = doc.id,
                timetable = timetable,
                subject = subject,
                title = try { doc.getString("title") } catch(_: Exception) { null },
                color = try { Color.parseColor(doc.getString("color") ?: "") } catch(_: Exception) { null },
                room = try { doc.getString("room") } catch(_: Exception) { null },
                note = try { doc.getString("note") } catch(_: Exception) { null },
                occurrences = null,
                teachers = teachers,
                createdOn = try { LocalDateTime.parse(doc.getString("createdOn")) } catch(_: Exception) { null }
            )
        }
    }
}
