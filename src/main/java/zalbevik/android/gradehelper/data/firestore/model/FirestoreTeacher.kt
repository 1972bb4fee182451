/*
 * Converts a teacher between the realm Teacher model, Firestore documents and Android parcels.
 * fromDocument builds an instance from a DocumentSnapshot but takes the planner from its caller.
 * toMap builds the write payload and stores the planner only by id, so a planner read back must be
 * passed in again. toTeacher turns an instance back into a realm Teacher. The parcel format puts a
 * 0/1 flag before each nullable nested value, and createFromParcel must read values in exactly the
 * order writeToParcel writes them.
 */
package zalbevik.android.gradehelper.data.firestore.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.Teacher
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

@Serializable
data class FirestoreTeacher(
    val id: String,
    val planner: FirestorePlanner?,
    val fields: List<FirestoreTeacherField>?,
    val firstName: String?,
    val lastName: String,
    val isFavorite: Boolean,
    val imageFilename: String?,
    @Serializable(with = LocalDateTimeSerializer::class) val createdOn: LocalDateTime?
) : Parcelable {
    companion object {
        @JvmStatic
        fun fieldsSerializer(): kotlinx.serialization.KSerializer<List<FirestoreTeacherField>> = kotlinx.serialization.builtins.ListSerializer(FirestoreTeacherField.serializer())

        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreTeacher> {
            // Each read takes the next value in writeToParcel's order, so a swapped or missing
            // read shifts every later field.
            override fun createFromParcel(parcel: Parcel) = FirestoreTeacher(
                id = parcel.readString()!!,
                planner = parcel.readInt().takeIf { it != 0 }?.let {
                    parcelableCreator<FirestorePlanner>().createFromParcel(parcel)
                },
                fields = parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    val list = arrayListOf<FirestoreTeacherField>()
                    repeat(size) {
                        list += FirestoreTeacherField.CREATOR.createFromParcel(parcel)
                    }
                    list
                },
                firstName = parcel.readString(),
                lastName = parcel.readString()!!,
                isFavorite = parcel.readInt() != 0,
                imageFilename = parcel.readString(),
                createdOn = parcel.readSerializable() as LocalDateTime?
            )

            override fun newArray(size: Int) = arrayOfNulls<FirestoreTeacher?>(size)
        }

        // Returns null when the document has no last name.
        fun fromDocument(
            doc: DocumentSnapshot,
            planner: FirestorePlanner? = null
        ): FirestoreTeacher? {
            // Non-map list elements are dropped, entries with non-string keys or null values are
            // removed, and maps that fromMap rejects are skipped. For example, [{a=1, b=null},
            // "x"] hands fromMap only {a=1}. A missing or non-list fields value leaves fields
            // null.
            val fields: List<FirestoreTeacherField>? = (doc["fields"] as? List<*>)
                ?.filterIsInstance<Map<*, *>>()
                ?.map { it.entries.mapNotNull { e -> (e.key as? String)?.let { k -> e.value ?: return@mapNotNull null; k to e.value }}.toMap() }
                ?.mapNotNull { FirestoreTeacherField.fromMap(it) }
            return FirestoreTeacher(
                id = doc.id,
                planner = planner,
                fields = fields,
                firstName = doc.getString("firstName"),
                lastName = doc.getString("lastName") ?: return null,
                isFavorite = doc.getBoolean("isFavorite") ?: false,
                imageFilename = doc.getString("imageFilename"),
                createdOn = try { LocalDateTime.parse(doc.getString("createdOn")) } catch (e: Exception) { null }
            )
        }
    }

    constructor(teacher: Teacher) : this(
        id = teacher.id,
        planner = teacher.planner?.let { FirestorePlanner(it) },
        fields = teacher.fields?.map { FirestoreTeacherField(it) },
        firstName = teacher.firstName,
        lastName = teacher.lastName,
        isFavorite = teacher.isFavorite,
        imageFilename = teacher.imageFilename,
        createdOn = teacher.createdOn,
    )

    /**
     * Null optional values are left out rather than written as null, and the planner contributes
     * only its id.
     */
    fun toMap() = buildMap {
        planner?.id?.let { put("plannerId", it) }
        fields?.let { put("fields", it.map { f -> f.toMap() }) }
        firstName?.let { put("firstName", it) }
        put("lastName", lastName)
        put("isFavorite", isFavorite)
        imageFilename?.let { put("imageFilename", it) }
        createdOn?.let { put("createdOn", it.toString()) }
    }

    /**
     * A planner passed in takes precedence over the stored one, and with neither the Teacher gets
     * no planner.
     */
    fun toTeacher(planner: FirestorePlanner? = null) = Teacher(
        id = id,
        planner = (planner ?: this.planner)?.toPlanner(),
        firstName = firstName,
        lastName = lastName,
        isFavorite = isFavorite,
        imageFilename = imageFilename,
        createdOn = createdOn,
        fields = fields?.map { it.toTeacherField() }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (planner == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            planner.writeToParcel(dest, flags)
        }
        if (fields == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(fields.size)
            fields.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeString(imageFilename)
        dest.writeSerializable(createdOn)
    }
}
