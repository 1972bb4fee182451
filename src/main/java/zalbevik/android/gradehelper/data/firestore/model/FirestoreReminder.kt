/*
 * Models a reminder event and converts it between a Firestore document, a Realm ExamEvent, an
 * Android Parcel and kotlinx serialization. fromDocument reads a snapshot into an instance, and
 * toMap writes one back as plain strings, booleans and nested maps. The parcel writer and the
 * CREATOR reader must handle the fields in the same order, using the same presence flags.
 * completedOn is the only mutable field, and equals and hashCode both include it.
 */
package zalbevik.android.gradehelper.data.firestore.model

import kotlinx.parcelize.parcelableCreator
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.ExamEvent
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.ArrayList
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer

/**
 * The date fields have no built-in kotlinx serializer, so each uses an explicit LocalDate or
 * LocalDateTime serializer.
 */
@Serializable
class FirestoreReminder(
    val id: String,
    val planner: FirestorePlanner?,
    val title: String,
    @Serializable(with = LocalDateSerializer::class)
    val date: LocalDate,
    @Serializable(with = LocalDateTimeSerializer::class)
    private var completedOn: LocalDateTime?,
    val isArchived: Boolean,
    val note: String?,
    val color: Int,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?,
    val metadata: List<FirestoreEventField>?,
    val remindAtList: List<FirestoreEventRemindAt>?,
    val steps: List<FirestoreEventStep>?
) : Parcelable {
    companion object {
        /**
         * These static factories build list serializers for the nested element types, so callers
         * can encode the three nested lists on their own.
         */
        @JvmStatic
        fun metadataListSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventField>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventField.serializer())

        @JvmStatic
        fun remindAtListSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventRemindAt>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventRemindAt.serializer())

        @JvmStatic
        fun stepsListSerializer(): kotlinx.serialization.KSerializer<List<FirestoreEventStep>> = kotlinx.serialization.builtins.ListSerializer(FirestoreEventStep.serializer())

        /**
         * Reads the fields in exactly the order writeToParcel writes them; reading one field out
         * of order shifts every later field.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreReminder> {
            override fun createFromParcel(parcel: Parcel): FirestoreReminder {
                return FirestoreReminder(
                    id = parcel.readString()!!,
                    planner = if (parcel.readInt() == 0) null else parcelableCreator<FirestorePlanner>().createFromParcel(parcel),
                    title = parcel.readString()!!,
                    date = parcel.readSerializable() as LocalDate,
                    completedOn = parcel.readSerializable() as LocalDateTime?,
                    isArchived = parcel.readInt() != 0,
                    note = parcel.readString(),
                    color = parcel.readInt(),
                    createdOn = parcel.readSerializable() as LocalDateTime?,
                    metadata = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<FirestoreEventField>(size).also { list ->
                            repeat(size) {
                                // Each list is stored as a presence flag, then a count, then that
                                // many items, so exactly size items are read here. For example, a
                                // flag of 1 and a count of 2 read two fields.
                                list.add(FirestoreEventField.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    remindAtList = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<FirestoreEventRemindAt>(size).also { list ->
                            repeat(size) {
                                list.add(parcelableCreator<FirestoreEventRemindAt>().createFromParcel(parcel))
                            }
                        }
                    },
                    steps = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<FirestoreEventStep>(size).also { list ->
                            repeat(size) {
                                list.add(parcelableCreator<FirestoreEventStep>().createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<FirestoreReminder?> {
                return arrayOfNulls(size)
            }
        }

        // Keeps only the map items of the list, and of each only the entries with a String key and a non-null value.
        private fun toMapList(any: Any?): List<Map<String, Any>>? =
            (any as? List<*>)?.mapNotNull { raw ->
                (raw as? Map<*, *>)?.entries?.mapNotNull { (k, v) ->
                    (k as? String)?.takeIf { v != null }?.let { key -> key to v!! }
                }?.toMap()
            }

        /**
         * Returns null if the title is missing, the date cannot be parsed, isArchived is absent,
         * or the color cannot be parsed. Unreadable completedOn or createdOn values become null
         * instead of rejecting the document. The planner comes from the caller, because toMap
         * stores only its id.
         */
        fun fromDocument(
            doc: DocumentSnapshot,
            planner: FirestorePlanner? = null
        ): FirestoreReminder? {
            // The id is taken from the document's own id, not from a field, which is why toMap
            // writes no id entry.
            val id = doc.id
            val title = doc.getString("title") ?: return null
            val date = try {
                // A missing field passes null to LocalDate.parse, which throws; the catch turns
                // that, and any malformed text, into a rejected document.
                LocalDate.parse(doc.getString("date"))
            } catch (e: Exception) {
                return null
            }
            val completedOn: LocalDateTime? = try {
                // The !! makes a missing value throw, so the catch maps both absence and bad text
                // to null.
                LocalDateTime.parse(doc.getString("completedOn")!!)
            } catch (e: Exception) {
                null
            }

            // getBoolean yields null when the field is absent, which rejects the whole document.
            val isArchived = doc.getBoolean("isArchived") ?: return null
            val note = doc.getString("note")
            val color = try {
                // A missing color becomes an empty string, which parseColor rejects, so the
                // document is dropped. A six-digit value such as "#336699" parses to 0xFF336699,
                // with full alpha.
                Color.parseColor(doc.getString("color") ?: "")
            } catch (e: Exception) {
                return null
            }
            val createdOn: LocalDateTime? = try {
                LocalDateTime.parse(doc.getString("createdOn")!!)
            } catch (e: Exception) {
                null
            }

            // Non-map items and null-valued entries are already dropped by toMapList. Metadata and
            // steps also drop any item whose fromMap returns null, while remindAt maps every item.
            // The stored key is "remindAt", not "remindAtList".
            val metadata = toMapList(doc.get("metadata"))
                ?.mapNotNull { FirestoreEventField.fromMap(it) }
                ?.toMutableList()

            val remindAtList = toMapList(doc.get("remindAt"))
                ?.map { FirestoreEventRemindAt.fromMap(it) }
                ?.toMutableList()

            val steps = toMapList(doc.get("steps"))
                ?.mapNotNull { FirestoreEventStep.fromMap(it) }
                ?.toMutableList()

            return FirestoreReminder(
                id = id,
                planner = planner,
                title = title,
                date = date,
                completedOn = completedOn,
                isArchived = isArchived,
                note = note,
                color = color,
                createdOn = createdOn,
                metadata = metadata,
                remindAtList = remindAtList,
                steps = steps
            )
        }
    }

    /**
     * Copies a Realm ExamEvent, turning its planner and each nested list element into the matching
     * Firestore type; null lists stay null.
     */
    constructor(reminder: ExamEvent) : this(
        id = reminder.id,
        planner = reminder.planner?.let { FirestorePlanner(it) },
        title = reminder.title,
        date = reminder.date,
        completedOn = reminder.completedOn,
        isArchived = reminder.isArchived,
        note = reminder.note,
        color = reminder.color,
        createdOn = reminder.createdOn,
        metadata = reminder.metadata?.map { FirestoreEventField(it) },
        remindAtList = reminder.remindAt?.map { FirestoreEventRemindAt(it) },
        steps = reminder.steps?.map { FirestoreEventStep(it) }
    )

    /**
     * Because completedOn takes part in hashCode, changing it while the reminder is a key in a
     * hash-based set or map makes it unfindable there.
     */
    fun setCompletedOn(completedOn: LocalDateTime?) {
        this.completedOn = completedOn
    }

    override fun describeContents(): Int = 0

    /**
     * Nullable objects and lists are written as a 1 or 0 flag, and lists then carry their size, to
     * match the CREATOR reader.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        planner?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(title)
        dest.writeSerializable(date)
        // A null completedOn is written as a null serializable, so its slot is always present in
        // the parcel.
        dest.writeSerializable(completedOn)
        dest.writeInt(if (isArchived) 1 else 0)
        dest.writeString(note)
        dest.writeInt(color)
        dest.writeSerializable(createdOn)
        metadata?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { meta -> meta.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        remindAtList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { remindAt -> remindAt.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        steps?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { step -> step.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
    }

    /**
     * Mirrors the ExamEvent constructor, converting the planner and each nested element back to
     * its Realm form.
     */
    fun toRealm() = ExamEvent(
        id = id,
        planner = planner?.toPlanner(),
        title = title,
        date = date,
        completedOn = completedOn,
        isArchived = isArchived,
        note = note,
        color = color,
        createdOn = createdOn,
        metadata = metadata?.map { it.toRealm() },
        remindAt = remindAtList?.map { it.toRealm() },
        steps = steps?.map { it.toRealm() },
    )

    /**
     * Null fields are left out rather than stored as null. The planner is reduced to its id, and
     * every reminder is tagged with eventKind "reminder".
     */
    fun toMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        put("eventKind", "reminder")
        planner?.id?.let { this["plannerId"] = it }
        put("title", title)
        // date.toString gives the ISO-8601 text that LocalDate.parse reads back in fromDocument;
        // the date-time fields work the same way.
        put("date", date.toString())
        completedOn?.let { this["completedOn"] = it.toString() }
        put("isArchived", isArchived)
        note?.let { this["note"] = it }
        // Masking with 0xFFFFFF drops the alpha byte. For example, 0x80336699 is stored as
        // "#336699" and reads back through parseColor as 0xFF336699, so a translucent color comes
        // back opaque.
        put("color", String.format("#%06X", 0xFFFFFF and color))
        createdOn?.let { this["createdOn"] = it.toString() }
        metadata?.let { this["metadata"] = it.map { f -> f.toMap() } }
        remindAtList?.let {
            this["remindAt"] = it.map { at -> at.toMap() }
        }
        steps?.let { this["steps"] = it.map { s -> s.toMap() } }
    }.toMap()

    override fun toString(): String {
        return "FirestoreReminder(id=$id, planner=$planner, title=$title, date=$date, completedOn=$completedOn, isArchived=$isArchived, note=$note, color=$color, createdOn=$createdOn, metadata=$metadata, remindAtList=$remindAtList, steps=$steps)"
    }

    /**
     * Combines the same twelve fields that equals compares, using the 31-multiplier pattern. Null
     * fields contribute 0, and the lists hash by content.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (planner?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + (completedOn?.hashCode() ?: 0)
        result = 31 * result + isArchived.hashCode()
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + color
        result = 31 * result + (createdOn?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (remindAtList?.hashCode() ?: 0)
        result = 31 * result + (steps?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares field by field. List fields are compared by content, so two reminders built
     * separately from the same data are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirestoreReminder) return false

        if (id != other.id) return false
        if (planner != other.planner) return false
        if (title != other.title) return false
        if (date != other.date) return false
        if (completedOn != other.completedOn) return false
        if (isArchived != other.isArchived) return false
        if (note != other.note) return false
        if (color != other.color) return false
        if (createdOn != other.createdOn) return false
        if (metadata != other.metadata) return false
        if (remindAtList != other.remindAtList) return false
        if (steps != other.steps) return false

        return true
    }
}
