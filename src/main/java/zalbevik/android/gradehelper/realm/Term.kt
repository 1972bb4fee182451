/*
 * Models a planner term with an id, an optional planner, an optional name and a date range, and
 * can be serialized or passed through Android parcels. The date checks build on each other:
 * isValid needs both dates with the start not after the end, and isActiveOn adds an inclusive
 * check of a given date. findActive returns the first matching term in list order. writeToParcel
 * and createFromParcel must keep the same field order.
 */
package zalbevik.android.gradehelper.realm

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import zalbevik.android.gradehelper.R
import java.time.LocalDate
import java.util.Locale
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.livedata.combine.OrdinalFormatter

@Serializable
data class Term(
    var id: Long,

    var planner: Planner?,

    var name: String?,

    @Serializable(with = LocalDateSerializer::class)
    var startOn: LocalDate?,

    @Serializable(with = LocalDateSerializer::class)
    var endOn: LocalDate?,
) : Parcelable {
    /**
     * False when either date is null, and a one-day term whose start equals its end is valid.
     */
    val isValid: Boolean
        get() = startOn?.let { start ->
            endOn?.let { end ->
                start <= end
            }
        } ?: false

    /**
     * Both bounds are inclusive, so a term from 1 March to 31 March is active on 1 March and on 31
     * March.
     */
    fun isActiveOn(date: LocalDate): Boolean {
        return isValid
                && startOn?.let { it <= date } ?: false
                && endOn?.let { date <= it } ?: false
    }

    /**
     * A null or blank name falls back to the id as an ordinal, followed by the localized term
     * label.
     */
    fun getDisplayName(context: Context, locale: Locale): String {
        return name?.takeUnless { it.isBlank() }
            ?: String.format(
                locale,
                "%s %s",
                OrdinalFormatter.formatOrdinal(id.toInt(), locale),
                context.getString(R.string.label_term)
            )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Term> = object : Parcelable.Creator<Term> {
            override fun newArray(size: Int): Array<Term?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Term {
                return Term(
                    id = parcel.readLong(),
                    planner = when {
                        // Zero means no planner was written; any other value means the planner's
                        // own parcel data follows.
                        parcel.readInt() == 0 -> null
                        else -> Planner.CREATOR.createFromParcel(parcel)
                    },
                    name = parcel.readString(),
                    startOn = parcel.readSerializable() as LocalDate?,
                    endOn = parcel.readSerializable() as LocalDate?
                )
            }
        }

        /**
         * When terms overlap, the earliest one in the list wins, and null is returned if none
         * match.
         */
        fun findActive(terms: List<Term>, date: LocalDate) = terms.firstOrNull {
            it.isActiveOn(date)
        }
    }

    /**
     * The copy shares the same planner reference as the source term.
     */
    constructor(term: Term)
            : this(
        id = term.id,
        planner = term.planner,
        name = term.name,
        startOn = term.startOn,
        endOn = term.endOn
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // Presence flag for the nullable planner, read back in createFromParcel
        val planner = planner
        if (planner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            planner.writeToParcel(dest, flags)
        }
        dest.writeString(name)
        dest.writeSerializable(startOn)
        dest.writeSerializable(endOn)
    }
}
