/*
 * FirestoreExam carries one exam between three forms: the Realm `Exam` model (secondary
 * constructor and `toRealmExam`), a Firestore document (`fromDocument` and `toFirestoreMap`), and
 * an Android `Parcel` (`writeToParcel` and `CREATOR`). It is also `@Serializable`, with the
 * java.time fields handled by custom serializers. Nested planner, subject, field, reminder and
 * step values are converted by their own Firestore types. The parcel code depends on a shared
 * order: `createFromParcel` must read every field, null flag and list size in exactly the sequence
 * `writeToParcel` writes them.
 */
package zalbevik.android.gradehelper.data.firestore.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer
import app.serial.time.LocalTimeSerializer

@Serializable
data class FirestoreExam(
    private val id: String,
    private val planner: FirestorePlanner?,
    private val subject: FirestoreSubject?,
    private val title: String,
    @Serializable(with = LocalDateSerializer::class)
    private val date: LocalDate,
    @Serializable(with = LocalTimeSerializer::class)
    private val startTime: LocalTime?,
    private val duration: Int?,
    private val category: Exam.Category?,
    private val isArchived: Boolean,
    private val note: String?,
    @Serializable(with = LocalDateTimeSerializer::class)
    private val createdOn: LocalDateTime?,
    private val metadata: List<FirestoreEventField>?,
    private val remindAtList: List<FirestoreEventRemindAt>?,
    private val steps: List<FirestoreEventStep>?
) : Parcelable {

    /**
     * Builds the Firestore form from a Realm exam. A null planner, subject or list stays null, and
     * each list is converted element by element.
     */
    constructor(exam: Exam) : this(
        id = exam.id,
        planner = exam.planner?.let { FirestorePlanner(it) },
        subject = exam.subject?.let(::FirestoreSubject),
        title = exam.title,
        date = exam.date,
        startTime = exam.startTime,
        duration = exam.duration,
        category = exam.category,
        isArchived = exam.isArchived,
        note = exam.note,
        createdOn = exam.createdOn,
        metadata = exam.metadata?.map(::FirestoreEventField),
        remindAtList = exam.remindAt?.map(::FirestoreEventRemindAt),
        steps = exam.steps?.map(::FirestoreEventStep)
    )

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nullable field that is not passed to `writeSerializable` or `writeString` is written
     * after an int flag, 0 for absent and 1 for present. A list then adds its size before its
     * elements, so a two-element `steps` list writes 1, 2, step, step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)

        if (planner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            planner.writeToParcel(dest, flags)
        }

        if (subject == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            subject.writeToParcel(dest, flags)
        }

        dest.writeString(title)
        // The java.time values go through Java serialization. `createFromParcel` casts them back,
        // and only `date` is treated as non-null there.
        dest.writeSerializable(date)
        dest.writeSerializable(startTime)

        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(duration)
        }

        if (category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The category is stored by enum constant name and restored with `valueOf`. Renaming a
            // constant therefore makes previously written parcels fail to read.
            dest.writeString(category.name)
        }

        // The boolean is written as an int, and the reader treats any non-zero value as true.
        dest.writeInt(if (isArchived) 1 else 0)
        dest.writeString(note)
        dest.writeSerializable(createdOn)

        if (metadata == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(metadata.size)
            metadata.forEach { it.writeToParcel(dest, flags) }
        }

        if (remindAtList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(remindAtList.size)
            remindAtList.forEach { it.writeToParcel(dest, flags) }
        }

        if (steps == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(steps.size)
            steps.forEach { it.writeToParcel(dest, flags) }
        }
    }

    /**
     * Exposes serializers for the enum and list properties as static methods so Java callers can
     * reach them.
     */
    companion object {
        @JvmStatic
        fun categorySerializer(): kotlinx.serialization.KSerializer<Exam.Category> = kotlinx.serialization.serializer()

        @JvmStatic
        fun metadataSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventField>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventField.serializer())

        @JvmStatic
        fun remindAtSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventRemindAt>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventRemindAt.serializer())

        @JvmStatic
        fun stepSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventStep>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventStep.serializer())

        /**
         * Must mirror `writeToParcel` step for step. A single extra or missing read shifts every
         * later value.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreExam> {
            override fun createFromParcel(parcel: Parcel): FirestoreExam {
                // `id` and `title` are always written as non-null strings, so the `!!` only fails
                // on a parcel that was not produced by `writeToParcel`.
                val id = parcel.readString()!!

                val planner = if (parcel.readInt() == 0) null
                else parcelableCreator<FirestorePlanner>().createFromParcel(parcel)

                val subject = if (parcel.readInt() == 0) null
                else FirestoreSubject.CREATOR.createFromParcel(parcel)

                val title = parcel.readString()!!
                val date = parcel.readSerializable() as LocalDate
                val startTime = parcel.readSerializable() as LocalTime?
                val duration = if (parcel.readInt() == 0) null else parcel.readInt()
                val category = if (parcel.readInt() == 0) null
                else Exam.Category.valueOf(parcel.readString()!!)
                // Any non-zero int reads as true, which matches the 1/0 encoding.
                val isArchived = parcel.readInt() != 0
                val note = parcel.readString()
                val createdOn = parcel.readSerializable() as LocalDateTime?

                val metadata = if (parcel.readInt() == 0) null
                else List(parcel.readInt()) {
                    FirestoreEventField.CREATOR.createFromParcel(parcel)
                }

                val remindAt = if (parcel.readInt() == 0) null
                else List(parcel.readInt()) {
                    parcelableCreator<FirestoreEventRemindAt>().createFromParcel(parcel)
                }

                val steps = if (parcel.readInt() == 0) null
                else List(parcel.readInt()) {
                    parcelableCreator<FirestoreEventStep>().createFromParcel(parcel)
                }

                return FirestoreExam(
                    id, planner, subject, title, date, startTime, duration,
                    category, isArchived, note, createdOn, metadata,
                    remindAt, steps
                )
            }

            // Array factory required by `Parcelable.Creator`; its slots start as null.
            override fun newArray(size: Int): Array<FirestoreExam?> = arrayOfNulls(size)
        }

        // Returns null when title, date or isArchived is missing or unreadable.
        fun fromDocument(
            doc: DocumentSnapshot,
            planner: FirestorePlanner? = null,
            subject: FirestoreSubject? = null
        ): FirestoreExam? {
            // The document id becomes the exam id, so the stored map has no id entry of its own.
            val id = doc.id
            val title = doc.getString("title") ?: return null
            // If the field is missing, `!!` throws, and that is caught together with parse errors.
            // An absent date and a malformed date both reject the whole document.
            val date = try {
                LocalDate.parse(doc.getString("date")!!)
            } catch (e: Exception) {
                return null
            }
            // The same pattern as `date`, except that a missing or malformed start time only
            // leaves the field null and the exam is still built.
            val startTime = try {
                LocalTime.parse(doc.getString("startTime")!!)
            } catch (e: Exception) {
                null
            }
            // Firestore returns whole numbers as `Long`, and `toInt` keeps only the low 32 bits of
            // the value.
            val duration = doc.getLong("duration")?.toInt()
            // The category is read as a number and resolved through `Exam.Category.fromValue`; a
            // missing field gives null.
            val category = doc.getLong("category")?.toInt()?.let {
                Exam.Category.fromValue(it)
            }
            // A stored boolean is required. If it is absent or has another type, the exam is
            // rejected.
            val isArchived = doc.getBoolean("isArchived") ?: return null
            val note = doc.getString("note")
            val createdOn = try {
                LocalDateTime.parse(doc.getString("createdOn")!!)
            } catch (e: Exception) {
                null
            }
            // A non-list value gives null metadata. Entries that are not maps are dropped, as are
            // map pairs with a non-string key or a null value, and any entry that `fromMap`
            // returns null for.
            val metadata = (doc.get("metadata") as? List<*>)?.mapNotNull { entry ->
                (entry as? Map<*, *>)
                    ?.mapNotNull { (k, v) ->
                        if (k is String && v != null) k to v else null
                    }?.toMap()
            }?.mapNotNull { FirestoreEventField.fromMap(it) }
            // Filters entries like `metadata`, but maps each remaining entry through `fromMap`
            // with `map`, not `mapNotNull`.
            val remindAt = (doc.get("remindAt") as? List<*>)?.mapNotNull { entry ->
                (entry as? Map<*, *>)
                    ?.mapNotNull { (k, v) ->
                        if (k is String && v != null) k to v else null
                    }?.toMap()
            }?.map { FirestoreEventRemindAt.fromMap(it) }
            // Filters entries the same way as `metadata`.
            val steps = (doc.get("steps") as? List<*>)?.mapNotNull { entry ->
                (entry as? Map<*, *>)
                    ?.mapNotNull { (k, v) ->
                        if (k is String && v != null) k to v else null
                    }?.toMap()
            }?.mapNotNull { FirestoreEventStep.fromMap(it) }
            // `planner` and `subject` come from the caller's arguments, not from the document, so
            // the caller must resolve them separately.
            return FirestoreExam(
                id, planner, subject, title, date, startTime, duration,
                category, isArchived, note, createdOn, metadata,
                remindAt, steps
            )
        }
    }

    /**
     * Converts back to the Realm model, mirroring the secondary constructor field by field.
     */
    fun toRealmExam(): Exam = Exam(
        id = id,
        planner = planner?.toPlanner(),
        subject = subject?.toSubject(),
        title = title,
        date = date,
        startTime = startTime,
        duration = duration,
        category = category,
        isArchived = isArchived,
        note = note,
        createdOn = createdOn,
        metadata = metadata?.map { it.toRealm() },
        remindAt = remindAtList?.map { it.toRealm() },
        steps = steps?.map { it.toRealm() }
    )

    /**
     * Optional fields that are null are left out of the map rather than stored as null. Planner
     * and subject are reduced to their ids.
     */
    fun toFirestoreMap(): Map<String, Any?> = buildMap {
        // Tags the document as an exam.
        put("eventKind", "exam")
        planner?.id?.let { put("plannerId", it) }
        subject?.id?.let { put("subjectId", it) }
        put("title", title)
        // `LocalDate.toString` gives ISO-8601 text, which is the format `LocalDate.parse` in
        // `fromDocument` reads back; the same holds for `startTime` and `createdOn`.
        put("date", date.toString())
        startTime?.let { put("startTime", it.toString()) }
        duration?.let { put("duration", it) }
        category?.let { put("category", it.firestoreKey()) }
        put("isArchived", isArchived)
        note?.let { put("note", it) }
        createdOn?.let { put("createdOn", it.toString()) }
        // Each list is stored as a list of maps, the shape that `fromDocument` filters and hands
        // to each type's `fromMap`.
        metadata?.let { put("metadata", it.map { f -> f.toMap() }) }
        remindAtList?.let { put("remindAt", it.map { r -> r.toMap() }) }
        steps?.let { put("steps", it.map { s -> s.toMap() }) }
    }
}
