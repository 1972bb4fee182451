/*
 * Holds a named holiday date range that can optionally belong to a planner, and lets it travel in
 * a Parcel. writeToParcel and ParcelCreator must read and write the fields in the same order,
 * using a 0/1 presence flag before the optional planner.
 */
package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

data class Holiday(
    val id: String,
    var planner: Planner?,
    var name: String,
    var startDate: LocalDate,
    var endDate: LocalDate,
    var pushSchedule: Boolean
): Parcelable {

    /**
     * Both ends are inclusive, so a range that starts and ends on the same day is valid.
     */
    fun isValidRange(): Boolean = endDate >= startDate

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The flag tells the reader whether planner data follows.
        if (planner == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            planner!!.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        // The dates are stored as Serializable objects and cast back to LocalDate on read.
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        dest.writeInt(if (pushSchedule) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Holiday> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Holiday> {
        override fun createFromParcel(parcel: Parcel): Holiday {
            return Holiday(
                id = parcel.readString()!!,
                planner = if (parcel.readInt() == 0) null else Planner.CREATOR.createFromParcel(parcel),
                name = parcel.readString()!!,
                startDate = parcel.readSerializable() as LocalDate,
                endDate = parcel.readSerializable() as LocalDate,
                pushSchedule = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Holiday?> = arrayOfNulls(size)
    }
}
