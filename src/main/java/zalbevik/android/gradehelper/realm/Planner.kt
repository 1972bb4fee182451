/*
 * Models a planner by id, editable name and optional creation time, usable both with kotlinx
 * serialization (the timestamp through LocalDateTimeSerializer) and as an Android Parcelable.
 * writeToParcel and CREATOR share a fixed field order: id, name, then createdOn.
 */
package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateTimeSerializer

@Serializable
class Planner(
    val id: String,

    var name: String,

    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?
) : Parcelable {

    /**
     * Equality covers all three fields, so renaming a planner makes it unequal to an earlier copy;
     * hashCode mixes the same fields to stay consistent with it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Planner) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (createdOn != other.createdOn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        // A null createdOn contributes 0 to the hash instead of throwing.
        result = 31 * result + (createdOn?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Planner(id=$id, name=$name, createdOn=$createdOn)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // LocalDateTime is Serializable, so both a present and a null timestamp go through
        // writeSerializable without a separate presence flag.
        dest.writeSerializable(createdOn)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Planner> {
            override fun createFromParcel(parcel: Parcel): Planner {
                // Reads must follow the write order exactly; the !! throws if a null string comes
                // back for id or name.
                return Planner(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    createdOn = parcel.readSerializable() as LocalDateTime?
                )
            }

            override fun newArray(size: Int): Array<Planner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
