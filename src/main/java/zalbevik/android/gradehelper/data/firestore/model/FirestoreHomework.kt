/*
 * Converts a homework event among the Realm ClassEvent (imported as Homework), a Firestore
 * document, and a value that is both Parcelable and kotlinx-serializable. The secondary
 * constructor and toRealm map field by field in opposite directions, handing planner, subject and
 * list items to their own Firestore types. toMap builds the write payload and fromDocument reads a
 * snapshot back. The payload stores planner and subject only by id, so fromDocument takes them as
 * caller-supplied arguments.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.ClassEvent as Homework
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer

/**
 * completedOn is the only var, so it can be changed on an existing instance without copy().
 */
@Serializable
@Parcelize
data class FirestoreHomework(
    val id: String,
    val planner: FirestorePlanner?,
    val subject: FirestoreSubject?,
    val title: String,
    @Serializable(with = LocalDateSerializer::class)
    val date: LocalDate,
    @Serializable(with = LocalDateTimeSerializer::class)
    var completedOn: LocalDateTime?,
    val isArchived: Boolean,
    val note: String?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?,
    val metadata: List<FirestoreEventField>?,
    val remindAtList: List<FirestoreEventRemindAt>?,
    val steps: List<FirestoreEventStep>?
) : Parcelable {

    /**
     * Nullable planner, subject and lists stay null rather than becoming empty, so a round trip
     * through toRealm keeps null and empty apart.
     */
    constructor(homework: Homework) : this(
        homework.id,
        homework.planner?.let { FirestorePlanner(it) },
        homework.subject?.let { FirestoreSubject(it) },
        homework.title,
        homework.date,
        homework.completedOn,
        homework.isArchived,
        homework.note,
        homework.createdOn,
        homework.metadata?.let { metadata ->
            metadata.map { FirestoreEventField(it) }
        },
        homework.remindAtList?.let { remindAt ->
            remindAt.map { FirestoreEventRemindAt(it) }
        },
        homework.steps?.map { FirestoreEventStep(it) },
    )

    /**
     * Mirrors the secondary constructor: nested values use their own toPlanner, toSubject or
     * toRealm, and nulls pass through unchanged.
     */
    fun toRealm(): Homework {
        return Homework(
            id = id,
            planner = planner?.toPlanner(),
            subject = subject?.toSubject(),
            title = title,
            date = date,
            completedOn = completedOn,
            isArchived = isArchived,
            note = note,
            createdOn = createdOn,
            metadata = metadata?.map { it.toRealm() },
            remindAtList = remindAtList?.map { it.toRealm() },
            steps = steps?.map { it.toRealm() }
        )
    }

    /**
     * Optional values are left out entirely instead of being written as null. Temporal values
     * become ISO-8601 strings via toString, the form that LocalDate.parse and LocalDateTime.parse
     * read back in fromDocument.
     */
    fun toMap(): Map<String, Any> = buildMap {
        // fromDocument does not read this tag back.
        put("eventKind", "homework")
        planner?.id?.let { put("plannerId", it) }
        subject?.id?.let { put("subjectId", it) }
        put("title", title)
        put("date", date.toString())
        completedOn?.let { completedOn -> put("completedOn", completedOn.toString()) }
        put("isArchived", isArchived)
        note?.let { note -> put("note", note) }
        createdOn?.let { createdOn -> put("createdOn", createdOn.toString()) }
        metadata?.let { metadata -> put("metadata", metadata.map { it.toMap() }) }
        // The key is "remindAt", not the property name; fromDocument reads the same key.
        remindAtList?.let { remindAtList -> put("remindAt", remindAtList.map { it.toMap() }) }
        steps?.let { steps -> put("steps", steps.map { it.toMap() }) }
    }

    companion object {
        /**
         * Each helper wraps the element type's generated serializer in a ListSerializer.
         */
        @JvmStatic
        fun metadataListSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventField>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventField.serializer())

        @JvmStatic
        fun remindAtListSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventRemindAt>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventRemindAt.serializer())

        @JvmStatic
        fun stepListSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventStep>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventStep.serializer())

        /**
         * Returns null when title, date or isArchived cannot be read. Any other field that is
         * missing or malformed becomes null instead of rejecting the document.
         */
        fun fromDocument(
            doc: DocumentSnapshot,
            planner: FirestorePlanner? = null,
            subject: FirestoreSubject? = null,
        ): FirestoreHomework? {
            val id = doc.id

            val title = doc.getString("title") ?: return null
            val date =
                try {
                    // A missing date passes null to parse, which throws, so the catch rejects both
                    // absent and malformed dates.
                    LocalDate.parse(doc.getString("date"))
                } catch (_: Exception) {
                    return null
                }

            val completedOn =
                try {
                    // The !! throws when the field is absent, and the catch turns that, like a bad
                    // format, into null.
                    LocalDateTime.parse(doc.getString("completedOn")!!)
                } catch (_: Exception) {
                    null
                }

            // A missing isArchived rejects the whole document rather than defaulting to false.
            val archived = doc.getBoolean("isArchived") ?: return null
            val note = doc.getString("note")

            val createdOn =
                try {
                    LocalDateTime.parse(doc.getString("createdOn")!!)
                } catch (_: Exception) {
                    null
                }

            // Each list item is kept as a map of its String keys to non-null values
            val metadata = (doc.get("metadata") as? List<*>)?.mapNotNull { item ->
                (item as? Map<*, *>)?.entries?.mapNotNull { entry ->
                    val key = entry.key as? String ?: return@mapNotNull null
                    // Entries with non-String keys or null values are dropped, so fromMap only
                    // ever sees String keys and non-null values.
                    val value = entry.value ?: return@mapNotNull null

                    key to value
                }?.toMap()
            }?.mapNotNull { FirestoreEventField.fromMap(it) }

            // Items that are not maps are skipped. Unlike metadata and steps, the fromMap results
            // here go through map, not mapNotNull.
            val remindAt = (doc.get("remindAt") as? List<*>)?.mapNotNull { item ->
                (item as? Map<*, *>)?.entries?.mapNotNull { entry ->
                    val key = entry.key as? String ?: return@mapNotNull null
                    val value = entry.value ?: return@mapNotNull null

                    key to value
                }?.toMap()
            }?.map { FirestoreEventRemindAt.fromMap(it) }

            val steps = (doc.get("steps") as? List<*>)?.mapNotNull { item ->
                (item as? Map<*, *>)?.entries?.mapNotNull { entry ->
                    val key = entry.key as? String ?: return@mapNotNull null
                    val value = entry.value ?: return@mapNotNull null

                    key to value
                }?.toMap()
            }?.mapNotNull { FirestoreEventStep.fromMap(it) }

            // An absent list field stays null here, matching toMap, which omits null lists.
            return FirestoreHomework(
                id = id,
                planner = planner,
                subject = subject,
                title = title,
                date = date,
                completedOn = completedOn,
                isArchived = archived,
                note = note,
                createdOn = createdOn,
                metadata = metadata,
                remindAtList = remindAt,
                steps = steps
            )
        }
    }

}
