/*
 * Carries one teacher contact field between TeacherField, a Firestore map and a Parcel. The map
 * form stores the type by its numeric code, while the parcel form stores the enum constant's name.
 * fromMap and toMap are the Firestore pair, and writeToParcel and CREATOR are the parcel pair.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import zalbevik.android.gradehelper.realm.TeacherField

@Serializable
data class FirestoreTeacherField(
    val type: TeacherField.Type,
    val value: String
) : Parcelable {
    constructor(field: TeacherField) : this(field.type, field.value)

    fun toTeacherField() = TeacherField(type, value)

    fun toMap(): Map<String, Any> = mapOf("type" to type.code, "value" to value)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum name written here is read back with valueOf, which throws for a name that is
        // not a constant of TeacherField.Type.
        dest.writeString(type.name)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreTeacherField> {
            override fun createFromParcel(parcel: Parcel) = FirestoreTeacherField(
                TeacherField.Type.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<FirestoreTeacherField?>(size)
        }

        @JvmStatic
        fun childSerializer(): KSerializer<TeacherField.Type> = kotlinx.serialization.serializer()

        // Returns null when the value is missing; an unknown type code reads as NOT_SPECIFIED.
        fun fromMap(map: Map<String, Any?>): FirestoreTeacherField? {
            val value = map["value"] as? String ?: return null
            // Integer fields arrive from Firestore as Long. A missing code or one of another type
            // falls back to 0 before fromCode resolves it.
            val type = TeacherField.Type.fromCode((map["type"] as? Long)?.toInt() ?: 0)
            return FirestoreTeacherField(type, value)
        }
    }
}
