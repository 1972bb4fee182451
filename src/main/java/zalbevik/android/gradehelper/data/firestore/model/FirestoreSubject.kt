/*
 * Converts a subject between the app's Subject model, a flat map written to a Firestore document,
 * a DocumentSnapshot read back, and an Android Parcel. The Subject constructor and toSubject
 * mirror each other field by field, wrapping the planner, teachers and target values in their
 * Firestore counterparts. toMap stores linked objects only by id. fromDocument therefore rebuilds
 * the scalar fields and targets, leaves terms and teachers null, and takes the planner from its
 * caller. writeToParcel and CREATOR.createFromParcel share one fixed field order, with a 0/1
 * presence flag before each nullable object or collection.
 */
package zalbevik.android.gradehelper.data.firestore.model

import kotlinx.parcelize.parcelableCreator
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import app.serial.time.LocalDateTimeSerializer
import com.google.firebase.firestore.DocumentSnapshot
import java.time.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.SubjectTarget
import zalbevik.android.gradehelper.realm.Term

@Serializable
data class FirestoreSubject(
    val id: String,
    val planner: FirestorePlanner?,
    val terms: List<Term>?,
    val teachers: List<FirestoreTeacher>?,
    val targets: Map<Long, FirestoreSubjectTarget>?,
    val name: String,
    val color: Int,
    val room: String?,
    val note: String?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?
) : Parcelable {
    /**
     * Planner, teachers and each target value are converted by their own Firestore constructors,
     * while the terms list is passed through as the same reference.
     */
    constructor(subject: Subject) : this(
        id = subject.id,
        planner = subject.planner?.let { FirestorePlanner(it) },
        terms = subject.terms,
        teachers = subject.teachers?.map { FirestoreTeacher(it) },
        targets = subject.targets?.mapValues { FirestoreSubjectTarget(it.value) },
        name = subject.name,
        color = subject.color,
        room = subject.room,
        note = subject.note,
        createdOn = subject.createdOn
    )

    /**
     * Terms, teachers and the planner are not read back from the document; the repository links
     * them again by the stored ids.
     */
    fun toSubject() = Subject(
        id = id,
        planner = planner?.toPlanner(),
        terms = terms,
        teachers = teachers?.map { it.toTeacher(planner) },
        targets = targets?.mapValues { SubjectTarget(terms?.firstOrNull { term -> term.id == it.key }, it.value.value) },
        name = name,
        color = color,
        room = room,
        note = note,
        createdOn = createdOn
    )

    /**
     * Planner, terms and teachers are stored by id; the colour as "#RRGGBB" like a timetable's;
     * target keys (term ids) as text, since document map keys are strings. Null values are left out.
     */
    fun toMap(): Map<String, Any> = buildMap {
        planner?.id?.let { put("plannerId", it) }
        put("name", name)
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFFF44336 is stored as "#F44336".
        // fromDocument reads it back with Color.parseColor, which restores alpha 0xFF, so only
        // opaque colours come back unchanged.
        put("color", String.format("#%06X", 0xFFFFFF and color))
        room?.let { put("room", it) }
        note?.let { put("note", it) }
        // The ISO text from LocalDateTime.toString is what fromDocument later reads with
        // LocalDateTime.parse.
        createdOn?.let { put("createdOn", it.toString()) }
        terms?.let { put("termIds", it.map { term -> term.id }) }
        teachers?.let { put("teacherIds", it.map { teacher -> teacher.id }) }
        // Entries whose target value is null are dropped before the non-null assertion runs, so
        // the assertion never meets a null. Term id 3 with value 8.5 becomes "3" to 8.5.
        targets?.let { targets ->
            put("targets", targets.entries.filter { it.value.value != null }
                .associate { it.key.toString() to it.value.value!! })
        }
    }

    override fun describeContents() = 0

    /**
     * Layout: id; then for the planner, terms, teachers and targets a flag int (0 for null, 1 for
     * present), followed for collections by a size and the elements; then name, color, room, note
     * and createdOn. For example, two terms write 1, 2 and then two Term records. createFromParcel
     * must read in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (planner == null) dest.writeInt(0) else {
            dest.writeInt(1)
            planner.writeToParcel(dest, flags)
        }
        if (terms == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(terms.size)
            terms.forEach { it.writeToParcel(dest, flags) }
        }
        if (teachers == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(teachers.size)
            teachers.forEach { it.writeToParcel(dest, flags) }
        }
        if (targets == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(targets.size)
            // Each map entry is written as its long key followed by the target record, which is
            // the pair the reader rebuilds with associate.
            targets.forEach { (termId, target) ->
                dest.writeLong(termId)
                target.writeToParcel(dest, flags)
            }
        }
        dest.writeString(name)
        dest.writeInt(color)
        dest.writeString(room)
        dest.writeString(note)
        // LocalDateTime is java.io.Serializable, so a null or a value can go through
        // writeSerializable and come back through readSerializable.
        dest.writeSerializable(createdOn)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreSubject> {
            // Kotlin evaluates named arguments in the order they are written at the call site, so
            // these reads consume the parcel in the same sequence writeToParcel produced.
            override fun createFromParcel(parcel: Parcel) = FirestoreSubject(
                id = parcel.readString()!!,
                planner = if (parcel.readInt() == 0) null else parcelableCreator<FirestorePlanner>().createFromParcel(parcel),
                terms = if (parcel.readInt() == 0) null else List(parcel.readInt()) { Term.CREATOR.createFromParcel(parcel) },
                teachers = if (parcel.readInt() == 0) null else List(parcel.readInt()) { FirestoreTeacher.CREATOR.createFromParcel(parcel) },
                targets = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).associate {
                    parcel.readLong() to FirestoreSubjectTarget.CREATOR.createFromParcel(parcel)
                },
                name = parcel.readString()!!,
                color = parcel.readInt(),
                room = parcel.readString(),
                note = parcel.readString(),
                createdOn = parcel.readSerializable() as LocalDateTime?
            )

            override fun newArray(size: Int) = arrayOfNulls<FirestoreSubject?>(size)
        }

        /**
         * These companion functions expose the kotlinx serializers of the list and map fields as
         * static methods that Java code can call.
         */
        @JvmStatic
        fun termsSerializer(): KSerializer<List<Term>> = ListSerializer(Term.serializer())

        @JvmStatic
        fun teachersSerializer(): KSerializer<List<FirestoreTeacher>> = ListSerializer(FirestoreTeacher.serializer())

        @JvmStatic
        fun targetsSerializer(): KSerializer<Map<Long, FirestoreSubjectTarget>> =
            MapSerializer(Long.serializer(), FirestoreSubjectTarget.serializer())

        // Returns null when the name or colour is missing or unreadable.
        fun fromDocument(doc: DocumentSnapshot, planner: FirestorePlanner? = null): FirestoreSubject? {
            val name = doc.getString("name") ?: return null
            // A missing colour becomes "", which parseColor rejects. Any exception from parsing
            // drops the whole document rather than using a default colour; "#F44336" parses to
            // 0xFFF44336.
            val color = try {
                Color.parseColor(doc.getString("color") ?: "")
            } catch (e: Exception) {
                return null
            }
            // Bad entries are skipped one by one: a key that is not numeric text, or a value that
            // is not a Number, is left out. A stored integer 4 becomes target 4.0. A missing or
            // non-map "targets" field gives null.
            val targets = (doc.get("targets") as? Map<*, *>)?.mapNotNull {
                val termId = (it.key as? String)?.toLongOrNull() ?: return@mapNotNull null
                val value = (it.value as? Number)?.toDouble() ?: return@mapNotNull null
                termId to FirestoreSubjectTarget(value)
            }?.toMap()
            // Terms and teachers stay null here. A missing or unparseable createdOn becomes null
            // through the caught exception instead of rejecting the document.
            return FirestoreSubject(
                id = doc.id,
                planner = planner,
                terms = null,
                teachers = null,
                targets = targets,
                name = name,
                color = color,
                room = doc.getString("room"),
                note = doc.getString("note"),
                createdOn = try { LocalDateTime.parse(doc.getString("createdOn")) } catch (e: Exception) { null }
            )
        }
    }
}
