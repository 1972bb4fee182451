/*
 * Pairs one piece of teacher contact text with its kind, and each kind carries a numeric code, an
 * icon and a label resource for display. A parcel holds the kind's enum name followed by the text,
 * and Creator reads them back in that order.
 */
package zalbevik.android.gradehelper.realm

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import zalbevik.android.gradehelper.R

import kotlinx.serialization.Serializable

@Serializable
data class TeacherField(
    val type: Type,
    val value: String
) : Parcelable {
    override  fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type.name)
        dest.writeString(this.value)
    }

    override fun describeContents(): Int = 0

    /**
     * code is a stored number for each kind, and iconRes and labelRes point to the drawable and
     * string shown for it.
     */
    enum class Type(val code: Int, @DrawableRes val iconRes: Int, @StringRes val labelRes: Int) {
        NOT_SPECIFIED(0, R.drawable.ic_information_outline_grey600_24dp, R.string.label_other),
        PHONE(1, R.drawable.ic_phone_outline, R.string.teacher_label_phone),
        MAIL(2, R.drawable.ic_email_outline, R.string.teacher_label_mail),
        ADDRESS(3, R.drawable.ic_map_marker_outline, R.string.teacher_label_address),
        OFFICE_HOURS(4, R.drawable.ic_briefcase_outline, R.string.teacher_label_office_hours),
        WEBSITE(5, R.drawable.ic_earth_grey600, R.string.teacher_label_website);

        companion object {
            private val valueMap = entries.associateBy { it.code }

            /**
             * Unknown codes fall back to NOT_SPECIFIED instead of null, so a code of 9 yields
             * NOT_SPECIFIED.
             */
            fun fromCode(code: Int): Type {
                return valueMap[code] ?: NOT_SPECIFIED
            }
        }
    }

    class Creator : Parcelable.Creator<TeacherField> {
        override fun createFromParcel(parcel: Parcel): TeacherField {
            // A null string for either field fails the !! check, and a name that is not in Type
            // makes valueOf throw.
            return TeacherField(
                Type.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TeacherField?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherField> = Creator()
    }
}
