/*
 * Converts holidays between Firestore documents, the Holiday model and Android Parcels.
 * fromDocument rebuilds a holiday from a snapshot and toMap produces the fields for writing one
 * back, with dates stored as strings that LocalDate.parse can read again. The secondary
 * constructor and toHoliday convert to and from Holiday. writeToParcel and CREATOR must handle the
 * fields in the same order.
 */
package zalbevik.android.gradehelper.data.firestore.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.serial.time.LocalDateSerializer
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.Holiday
import java.time.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class FirestoreHoliday(
    val id: String,
    val planner: FirestorePlanner?,
    val name: String,
    @Serializable(with = LocalDateSerializer::class)
    val startDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class)
    val endDate: LocalDate,
    val pushSchedule: Boolean
) : Parcelable {

    companion object {
        fun fromDocument(doc: DocumentSnapshot, planner: FirestorePlanner? = null): FirestoreHoliday? {
            // Only a missing or malformed date is treated as an invalid document
            val startDate: LocalDate
            val endDate: LocalDate
            try {
                // The !! turns a missing field into an exception, so both absent and unparsable
                // dates end up in the catch below and return null.
                startDate = LocalDate.parse(doc.getString("startDate")!!)
                endDate = LocalDate.parse(doc.getString("endDate")!!)
            } catch (ex: Exception) {
                return null
            }
            // Name and pushSchedule are also required: a missing value returns null instead of a
            // holiday with defaults.
            val name = doc.getString("name") ?: return null
            val pushSchedule = doc.getBoolean("pushSchedule") ?: return null
            return FirestoreHoliday(
                id = doc.id,
                planner = planner,
                name = name,
                startDate = startDate,
                endDate = endDate,
                pushSchedule = pushSchedule
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreHoliday> {
            // Reads in exactly the order writeToParcel writes; the int before the planner is a
            // presence flag, so the nested planner is read only when it is non-zero.
            override fun createFromParcel(parcel: Parcel): FirestoreHoliday {
                return FirestoreHoliday(
                    id = parcel.readString()!!,
                    planner = if (parcel.readInt() == 0) null else parcelableCreator<FirestorePlanner>().createFromParcel(parcel),
                    name = parcel.readString()!!,
                    startDate = parcel.readSerializable()!! as LocalDate,
                    endDate = parcel.readSerializable()!! as LocalDate,
                    pushSchedule = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<FirestoreHoliday?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(holiday: Holiday) : this(
        holiday.id,
        holiday.planner?.let { FirestorePlanner(it) },
        holiday.name,
        holiday.startDate,
        holiday.endDate,
        holiday.pushSchedule
    )

    /**
     * Uses the planner argument, not this object's planner field, so the default null yields a
     * Holiday without a planner.
     */
    fun toHoliday(planner: FirestorePlanner? = null): Holiday {
        return Holiday(id, planner?.toPlanner(), name, startDate, endDate, pushSchedule)
    }

    /**
     * The id is not stored, and the planner is reduced to its plannerId, which is left out when
     * there is no planner or its id is null.
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        planner?.id?.let { map["plannerId"] = it }
        map["name"] = name
        map["startDate"] = startDate.toString()
        map["endDate"] = endDate.toString()
        map["pushSchedule"] = pushSchedule

        return map;
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // A 0/1 marker precedes the optional planner so the reader can tell whether planner data
        // follows.
        if (planner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            planner.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        dest.writeInt(if (pushSchedule) 1 else 0)
    }
}
