/*
 * Holds one typed metadata entry of an event, a type and a string value. The class converts it to
 * and from the realm Metadata, a Firestore map, and a Parcel. The map stores the type by its key,
 * while the parcel stores it by enum name, so each form must be read back by its own counterpart.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import zalbevik.android.gradehelper.realm.Metadata

@Serializable
data class FirestoreEventField(
    val type: Metadata.MetadataType,
    val value: String
) : Parcelable {
    /**
     * The entry is copied field by field from the realm Metadata.
     */
    constructor(metadata: Metadata) : this(metadata.type, metadata.value)

    fun toRealm() = Metadata(type, value)

    fun toMap(): Map<String, Any> = mapOf("type" to type.key, "value" to value)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order written here, type name then value, is the order createFromParcel reads.
        dest.writeString(type.name)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreEventField> {
            override fun createFromParcel(parcel: Parcel) = FirestoreEventField(
                Metadata.MetadataType.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<FirestoreEventField?>(size)
        }

        @JvmStatic
        fun childSerializer(): KSerializer<Metadata.MetadataType> = kotlinx.serialization.serializer()

        // Returns null when the type is unknown or the value is missing.
        fun fromMap(map: Map<String, Any?>): FirestoreEventField? {
            // A non-string type, or a key fromKey does not know, drops the entry.
            val type = Metadata.MetadataType.fromKey(map["type"] as? String) ?: return null
            // A value stored as anything but a string is treated as missing.
            val value = map["value"] as? String ?: return null
            return FirestoreEventField(type, value)
        }
    }
}
