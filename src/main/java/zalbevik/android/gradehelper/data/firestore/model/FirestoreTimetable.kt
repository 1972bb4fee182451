/*
 * Converts one timetable between the app's Timetable model, a flat Firestore field map and an
 * Android Parcel. The data class copies Timetable field by field: the secondary constructor builds
 * it from a Timetable and toTimetable goes back, each converting the planner through
 * FirestorePlanner. toMap writes Firestore-ready primitives (ISO-8601 date strings, numeric enum
 * values, a hex color) and fromDocument reads that shape back, returning null when a required
 * field is absent or cannot be parsed. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order and encoding, or every later read shifts.
 */
package zalbevik.android.gradehelper.data.firestore.model

import kotlinx.parcelize.parcelableCreator
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentSnapshot
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer
import app.serial.time.LocalDateTimeSerializer

/**
 * Also marked for kotlinx.serialization, with the java.time fields routed through the date
 * serializers named on each property.
 */
@Serializable
data class FirestoreTimetable(
    val id: String,
    val planner: FirestorePlanner?,
    val title: String,
    val color: Int,
    val timeFormat: Timetable.TimeFormat,
    val numberOfPeriods: Int,
    @Serializable(with = LocalDateTimeSerializer::class)
    val createdOn: LocalDateTime?,
    val scheduling: Timetable.Scheduling,
    @Serializable(with = LocalDateSerializer::class)
    val startDate: LocalDate?,
    @Serializable(with = LocalDateSerializer::class)
    val endDate: LocalDate?,
    val numberOfWeeks: Int,
    @Serializable(with = LocalDateSerializer::class)
    val startWeekDate: LocalDate,
    val startWeek: Int,
    val weekNamesByIndexOfWeek: Map<Int, String>,
    val shiftNumberOfDays: Int,
    @Serializable(with = LocalDateSerializer::class)
    val shiftStartDay: LocalDate,
    val shiftDaysOfWeek: List<Int>
) : Parcelable {

    /**
     * Copies every field of a Timetable unchanged, except that a non-null planner is wrapped in a
     * new FirestorePlanner.
     */
    constructor(timetable: Timetable) : this(
        id = timetable.id,
        planner = timetable.planner?.let { FirestorePlanner(it) },
        title = timetable.title,
        color = timetable.color,
        timeFormat = timetable.timeFormat,
        numberOfPeriods = timetable.numberOfPeriods,
        createdOn = timetable.createdOn,
        scheduling = timetable.scheduling,
        startDate = timetable.startDate,
        endDate = timetable.endDate,
        numberOfWeeks = timetable.numberOfWeeks,
        startWeekDate = timetable.startWeekDate,
        startWeek = timetable.startWeek,
        weekNamesByIndexOfWeek = timetable.weekNamesByIndexOfWeek,
        shiftNumberOfDays = timetable.shiftNumberOfDays,
        shiftStartDay = timetable.shiftStartDay,
        shiftDaysOfWeek = timetable.shiftDaysOfWeek
    )

    /**
     * No field is a file descriptor, so no special-content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds the map written to Firestore, where values must be non-null, so nullable fields are
     * left out rather than stored as null. The id is not written; fromDocument takes it from the
     * document itself. Color keeps only its low 24 bits: 0x80FF8000 becomes "#FF8000", which
     * parseColor reads back as the opaque 0xFFFF8000.
     */
    fun toMap(): Map<String, Any> {
        return buildMap<String, Any> {
            // Only the planner's id is stored, and only when both the planner and its id exist;
            // fromDocument does not read this key and takes the planner as a parameter instead.
            planner?.id?.let { put("plannerId", it) }
            put("title", title)
            // Color stored as an RGB hex string without alpha
            put("color", String.format("#%06X", (0xFFFFFF and color)))
            // Enums are stored by their numeric value, which fromDocument turns back with
            // fromValue.
            put("timeFormat", timeFormat.value)
            put("numberOfPeriods", numberOfPeriods)
            // LocalDateTime and LocalDate toString give ISO-8601 text, which the matching parse
            // calls in fromDocument accept.
            createdOn?.let { put("createdOn", it.toString()) }
            put("scheduling", scheduling.value)
            startDate?.let { put("startDate", it.toString()) }
            endDate?.let { put("endDate", it.toString()) }
            put("numberOfWeeks", numberOfWeeks)
            put("startWeekDate", startWeekDate.toString())
            put("startWeek", startWeek)
            put("weekNamesByIndexOfWeek", weekNamesByIndexOfWeek)
            put("shiftNumberOfDays", shiftNumberOfDays)
            put("shiftStartDay", shiftStartDay.toString())
            put("shiftDaysOfWeek", shiftDaysOfWeek)
        }
    }

    /**
     * Inverse of the secondary constructor, converting the planner back with toPlanner when
     * present.
     */
    fun toTimetable() = Timetable(
        id = id,
        planner = this.planner?.toPlanner(),
        title = title,
        color = color,
        timeFormat = timeFormat,
        numberOfPeriods = numberOfPeriods,
        createdOn = createdOn,
        scheduling = scheduling,
        startDate = startDate,
        endDate = endDate,
        numberOfWeeks = numberOfWeeks,
        startWeekDate = startWeekDate,
        startWeek = startWeek,
        weekNamesByIndexOfWeek = weekNamesByIndexOfWeek,
        shiftNumberOfDays = shiftNumberOfDays,
        shiftStartDay = shiftStartDay,
        shiftDaysOfWeek = shiftDaysOfWeek
    )

    /**
     * The write order here is the read order in CREATOR; adding, removing or reordering a field
     * requires the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)

        // A 0 or 1 presence flag precedes the planner so the reader knows whether planner data
        // follows.
        if (planner == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            planner.writeToParcel(dest, flags)
        }

        dest.writeString(title)
        dest.writeInt(color)

        // Enums are written by constant name and restored with valueOf, so renaming a constant
        // breaks reading of such parcels.
        dest.writeString(timeFormat.name)
        dest.writeInt(numberOfPeriods)
        // java.time types are Serializable, so nullable dates go through writeSerializable, which
        // also carries null.
        dest.writeSerializable(createdOn)

        dest.writeString(scheduling.name)
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        dest.writeInt(numberOfWeeks)
        dest.writeSerializable(startWeekDate)
        dest.writeInt(startWeek)

        // Map size is written first, then each key and value pair, so the reader knows how many
        // pairs to read.
        dest.writeInt(weekNamesByIndexOfWeek.size)
        weekNamesByIndexOfWeek.forEach {
            dest.writeInt(it.key)
            dest.writeString(it.value)
        }

        dest.writeInt(shiftNumberOfDays)
        dest.writeSerializable(shiftStartDay)
        // List length first, then each element, matching the counted loop in createFromParcel.
        dest.writeInt(shiftDaysOfWeek.size)
        shiftDaysOfWeek.forEach { dest.writeInt(it) }
    }

    companion object {
        /**
         * Returns the kotlinx serializer that the library resolves for the enum type.
         */
        @JvmStatic
        fun timeFormatSerializer(): kotlinx.serialization.KSerializer<Timetable.TimeFormat> = kotlinx.serialization.serializer()

        @JvmStatic
        fun schedulingSerializer(): kotlinx.serialization.KSerializer<Timetable.Scheduling> = kotlinx.serialization.serializer()

        /**
         * Serializer for the week-name map's type, resolved by the library from the generic type.
         */
        @JvmStatic
        fun intStringMapSerializer(): kotlinx.serialization.KSerializer<Map<Int, String>> = kotlinx.serialization.serializer()

        @JvmStatic
        fun intListSerializer(): kotlinx.serialization.KSerializer<List<Int>> = kotlinx.serialization.serializer()

        @JvmField
        val CREATOR: Parcelable.Creator<FirestoreTimetable> =
            object : Parcelable.Creator<FirestoreTimetable> {
                override fun createFromParcel(parcel: Parcel): FirestoreTimetable {
                    // The id was written as non-null, so a null here means the parcel is out of
                    // step and !! throws.
                    val id = parcel.readString()!!
                    // Reads the presence flag; a nonzero flag means planner data follows and is
                    // read by the parcelize creator for FirestorePlanner.
                    val planner = parcel.takeIf { it.readInt() != 0 }
                        ?.let { parcelableCreator<FirestorePlanner>().createFromParcel(it) }
                    val title = parcel.readString()!!
                    val color = parcel.readInt()

                    // valueOf throws IllegalArgumentException when the stored name matches no
                    // constant.
                    val timeFormat = Timetable.TimeFormat.valueOf(parcel.readString()!!)
                    val numberOfPeriods = parcel.readInt()
                    // Null was allowed on the write side, so the cast is to a nullable type.
                    val createdOn = parcel.readSerializable() as LocalDateTime?

                    val scheduling = Timetable.Scheduling.valueOf(parcel.readString()!!)
                    val startDate = parcel.readSerializable() as LocalDate?
                    val endDate = parcel.readSerializable() as LocalDate?
                    val numberOfWeeks = parcel.readInt()
                    // startWeekDate is non-null, so a null read here fails the cast instead of
                    // yielding null.
                    val startWeekDate = parcel.readSerializable() as LocalDate
                    val startWeek = parcel.readInt()

                    // The count must be read before the entries it governs.
                    val weekNamesByIndexOfWeekSize = parcel.readInt()
                    val weekNamesByIndexOfWeek =
                        LinkedHashMap<Int, String>(weekNamesByIndexOfWeekSize).apply {
                            repeat(weekNamesByIndexOfWeekSize) {
                                this[parcel.readInt()] = parcel.readString()!!
                            }
                        }

                    val shiftNumberOfDays = parcel.readInt()
                    // Same non-null cast rule as startWeekDate.
                    val shiftStartDay = parcel.readSerializable() as LocalDate
                    val shiftDaysOfWeekSize = parcel.readInt()
                    val shiftDaysOfWeek = ArrayList<Int>(shiftDaysOfWeekSize).apply {
                        repeat(shiftDaysOfWeekSize) {
                            this.add(parcel.readInt())
                        }
                    }

                    return FirestoreTimetable(
                        id = id,
                        planner = planner,
                        title = title,
                        color = color,
                        timeFormat = timeFormat,
                        numberOfPeriods = numberOfPeriods,
                        createdOn = createdOn,
                        scheduling = scheduling,
                        startDate = startDate,
                        endDate = endDate,
                        numberOfWeeks = numberOfWeeks,
                        startWeekDate = startWeekDate,
                        startWeek = startWeek,
                        weekNamesByIndexOfWeek = weekNamesByIndexOfWeek,
                        shiftNumberOfDays = shiftNumberOfDays,
                        shiftStartDay = shiftStartDay,
                        shiftDaysOfWeek = shiftDaysOfWeek
                    )
                }

                // Required by Parcelable.Creator for building arrays of this type.
                override fun newArray(size: Int): Array<FirestoreTimetable?> {
                    return arrayOfNulls(size)
                }
            }

        // Returns null when a required field is missing or malformed
        fun fromDocument(
            doc: DocumentSnapshot,
            planner: FirestorePlanner? = null
        ): FirestoreTimetable? {

            // The id is the document's own id, not a stored field.
            val id = doc.id
            val title = doc.getString("title") ?: return null
            // A missing color becomes an empty string, which parseColor rejects with an exception,
            // so the document is rejected too.
            val color = try {
                Color.parseColor(doc.getString("color") ?: "")
            } catch (e: Exception) {
                return null
            }
            // Firestore returns whole numbers as Long, so each is narrowed to Int; an unknown
            // value from fromValue rejects the document.
            val timeFormat = doc.getLong("timeFormat")
                ?.let { Timetable.TimeFormat.fromValue(it.toInt()) }
                ?: return null
            val numberOfPeriods = doc.getLong("numberOfPeriods")?.toInt()
                ?: return null
            // createdOn is optional: a missing string makes parse throw, and that failure, like
            // malformed text, leaves it null.
            val createdOn = try {
                LocalDateTime.parse(doc.getString("createdOn"))
            } catch (e: Exception) {
                null
            }
            val scheduling = doc.getLong("scheduling")
                ?.let { Timetable.Scheduling.fromValue(it.toInt()) }
                ?: return null
            // Start and end dates are optional in the same way as createdOn.
            val startDate = try {
                LocalDate.parse(doc.getString("startDate"))
            } catch (e: Exception) {
                null
            }
            val endDate = try {
                LocalDate.parse(doc.getString("endDate"))
            } catch (e: Exception) {
                null
            }
            val numberOfWeeks = doc.getLong("numberOfWeeks")?.toInt()
                ?: return null
            // Unlike the optional dates, a missing or malformed startWeekDate rejects the whole
            // document.
            val startWeekDate = try {
                LocalDate.parse(doc.getString("startWeekDate"))
            } catch (e: Exception) {
                return null
            }
            val startWeek = doc.getLong("startWeek")?.toInt()
                ?: return null
            // Missing or non-map data gives an empty map; each entry whose key is not an Int or
            // whose value is not a String is dropped.
            val weekNamesByIndexOfWeek = doc.get("weekNamesByIndexOfWeek")
                ?.let { it as? Map<*, *> }
                ?.map { it.key as? Int to it.value as? String }
                ?.filter { it.first != null && it.second != null }
                ?.toMap() as? Map<Int, String>
                ?: emptyMap()
            // Required like the other counts; a missing value rejects the document.
            val shiftNumberOfDays = doc.getLong("shiftNumberOfDays")?.toInt()
                ?: return null
            // Required; a parse failure rejects the document.
            val shiftStartDay = try {
                LocalDate.parse(doc.getString("shiftStartDay"))
            } catch (e: Exception) {
                return null
            }
            // The field must be a list or the document is rejected, but non-Long elements are
            // dropped silently: [1L, "x", 3L] becomes [1, 3].
            val shiftDaysOfWeek = (doc.get("shiftDaysOfWeek")
                ?.let { it as? List<*> }
                ?.map { it as? Long }
                ?: return null)
                .filterNotNull().map { it.toInt() }

            // The planner comes from the caller, null by default, since the document only holds
            // its id.
            return FirestoreTimetable(
                id = id,
                planner = planner,
                title = title,
                color = color,
                timeFormat = timeFormat,
                numberOfPeriods = numberOfPeriods,
                createdOn = createdOn,
                scheduling = scheduling,
                startDate = startDate,
                endDate = endDate,
                numberOfWeeks = numberOfWeeks,
                startWeekDate = startWeekDate,
                startWeek = startWeek,
                weekNamesByIndexOfWeek = weekNamesByIndexOfWeek,
                shiftNumberOfDays = shiftNumberOfDays,
                shiftStartDay = shiftStartDay,
                shiftDaysOfWeek = shiftDaysOfWeek
            )
        }
    }
}
