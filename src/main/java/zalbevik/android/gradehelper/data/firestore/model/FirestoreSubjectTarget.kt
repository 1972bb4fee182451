/*
 * Carries an optional target value from the realm SubjectTarget and parcels it as a presence flag
 * followed by the double, so a null value survives the round trip.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.os.Parcel
import android.os.Parcelable
import zalbevik.android.gradehelper.realm.SubjectTarget
import kotlinx.serialization.Serializable

@Serializable
data class FirestoreSubjectTarget(
    val value: Double? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirestoreSubjectTarget> {
            // The flag is read first, and a zero flag means no double follows, so nothing more is
            // read and value stays null.
            override fun createFromParcel(parcel: Parcel) = FirestoreSubjectTarget(
                value = parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() }
            )

            override fun newArray(size: Int) = arrayOfNulls<FirestoreSubjectTarget?>(size)
        }
    }

    constructor(subjectTarget: SubjectTarget) : this(value = subjectTarget.value)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (value == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(value)
        }
    }
}
