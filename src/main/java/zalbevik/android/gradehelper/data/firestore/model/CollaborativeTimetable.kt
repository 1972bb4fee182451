/*
 * Represents a shared timetable as a Timetable subclass that also holds a role per user id and
 * CollaborativeSubject entries keyed by subject id. Instances come from a plain Timetable, from
 * copy, or from a string-keyed map through fromMap, and toMap produces the map form. toMap omits
 * id, planner, createdOn and roles, so fromMap takes the id as an argument and expects roles in
 * the map. Required fields are cast strictly and throw on a mismatch, while optional ones fall
 * back to null or empty values.
 */
package zalbevik.android.gradehelper.data.firestore.model

import android.graphics.Color
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.LocalDateTime

class CollaborativeTimetable(
    id: String,
    planner: Planner?,
    title: String,
    color: Int,
    timeFormat: Timetable.TimeFormat,
    numberOfPeriods: Int,
    createdOn: LocalDateTime?,
    scheduling: Timetable.Scheduling,
    startDate: LocalDate?,
    endDate: LocalDate?,
    numberOfWeeks: Int,
    startWeekDate: LocalDate,
    startWeek: Int,
    weekNamesByIndexOfWeek: Map<Int, String>,
    shiftNumberOfDays: Int,
    shiftStartDay: LocalDate,
    shiftDaysOfWeek: List<Int>,
    roles: Map<String, String>? = null,
    subjects: Map<String, CollaborativeSubject>? = null
): Timetable(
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
) {
    /**
     * Both maps are copied with toMap, so later changes to the caller's map do not show here; a
     * null argument becomes an empty map.
     */
    val roles: Map<String, String> = roles?.toMap() ?: emptyMap()

    val subjects: Map<String, CollaborativeSubject> = subjects?.toMap() ?: emptyMap()

    /**
     * Converting a plain Timetable leaves roles and subjects empty, since those parameters take
     * their null defaults.
     */
    constructor(timetable: Timetable) : this(
        id = timetable.id,
        planner = timetable.planner,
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
     * Every null argument keeps the current value, so copy can change fields but cannot clear a
     * nullable one: passing endDate = null keeps the existing endDate. id, planner and createdOn
     * are always carried over unchanged.
     */
    fun copy(
        title: String? = null,
        color: Int? = null,
        timeFormat: Timetable.TimeFormat? = null,
        numberOfPeriods: Int? = null,
        scheduling: Timetable.Scheduling? = null,
        startDate: LocalDate? = null,
        endDate: LocalDate? = null,
        numberOfWeeks: Int? = null,
        startWeekDate: LocalDate? = null,
        startWeek: Int? = null,
        weekNamesByIndexOfWeek: Map<Int, String>? = null,
        shiftNumberOfDays: Int? = null,
        shiftStartDay: LocalDate? = null,
        shiftDaysOfWeek: List<Int>? = null,
        roles: Map<String, String>? = null,
        subjects: Map<String, CollaborativeSubject>? = null,
    ): CollaborativeTimetable {
        return CollaborativeTimetable(
            id = id,
            planner = planner,
            title = title ?: this.title,
            color = color ?: this.color,
            timeFormat = timeFormat ?: this.timeFormat,
            numberOfPeriods = numberOfPeriods ?: this.numberOfPeriods,
            createdOn = createdOn,
            scheduling = scheduling ?: this.scheduling,
            startDate = startDate ?: this.startDate,
            endDate = endDate ?: this.endDate,
            numberOfWeeks = numberOfWeeks ?: this.numberOfWeeks,
            startWeekDate = startWeekDate ?: this.startWeekDate,
            startWeek = startWeek ?: this.startWeek,
            weekNamesByIndexOfWeek = weekNamesByIndexOfWeek ?: this.weekNamesByIndexOfWeek,
            shiftNumberOfDays = shiftNumberOfDays ?: this.shiftNumberOfDays,
            shiftStartDay = shiftStartDay ?: this.shiftStartDay,
            shiftDaysOfWeek = shiftDaysOfWeek ?: this.shiftDaysOfWeek,
            roles = roles ?: this.roles,
            subjects = subjects ?: this.subjects,
        )
    }

    /**
     * Color is stored as six lowercase hex digits without alpha, e.g. 0xFF3366CC becomes
     * "#3366cc". Dates become ISO strings via toString, and subjects are nested through
     * CollaborativeSubject.toMap. startDate and endDate appear only when set.
     */
    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>(
        "title" to title,
        "color" to "#%06x".format(0xFFFFFF and color),
        "timeFormat" to timeFormat.value,
        "numberOfPeriods" to numberOfPeriods,
        "scheduling" to scheduling.value,
        "numberOfWeeks" to numberOfWeeks,
        "startWeekDate" to startWeekDate.toString(),
        "startWeek" to startWeek,
        "weekNamesByIndexOfWeek" to weekNamesByIndexOfWeek,
        "shiftNumberOfDays" to shiftNumberOfDays,
        "shiftStartDay" to shiftStartDay.toString(),
        "shiftDaysOfWeek" to shiftDaysOfWeek,
        "subjects" to subjects.mapValues { it.value.toMap() },
    ).also { map ->
        startDate?.let { map["startDate"] = it.toString() }
        endDate?.let { map["endDate"] = it.toString() }
    }.toMap()

    /**
     * A uid missing from roles is never an owner, since the lookup gives null.
     */
    fun isOwner(uid: String): Boolean = roles[uid] == "owner"

    companion object CollaborativeTimetableFactory {
        fun fromMap(timetableId: String, data: Map<String, Any>): CollaborativeTimetable {
            // roles must be present. Each entry maps a user id to a nested map whose "role" string
            // is kept, e.g. uid -> {role: "owner"} becomes uid -> "owner"; any other shape throws
            // a cast error.
            val roles = (data["roles"] as Map<*, *>)
                .map { (it.key as String) to ((it.value as Map<*, *>)["role"] as String) }
                .toMap()

            // Subjects are optional. An entry whose key is not a string, whose value is not a map,
            // or whose fields fail CollaborativeSubject.fromMap is skipped instead of failing the
            // whole timetable.
            val subjects = (data["subjects"] as? Map<*, *>)
                ?.mapNotNull {
                    val key = it.key as? String ?: return@mapNotNull null
                    val value = try {
                        // Keep only string-keyed, non-null fields of the subject entry
                        val subjectData = (it.value as? Map<*, *>)
                            ?.mapNotNull { entry ->
                                val field = entry.key as? String
                                val fieldValue = entry.value
                                if (field != null && fieldValue != null) field to fieldValue else null
                            }?.toMap()
                        // A non-map value leaves subjectData null, so the !! throws and the catch
                        // below drops the entry.
                        CollaborativeSubject.fromMap(key, subjectData!!)
                    } catch (exc: Exception) {
                        return@mapNotNull null
                    }
                    key to value
                }?.toMap()

            // planner is not part of the map form, so it is always null on a timetable read by
            // fromMap.
            return CollaborativeTimetable(
                id = timetableId,
                planner = null,
                title = data["title"] as? String ?: "",
                color = Color.parseColor(data["color"] as? String ?: ""),
                timeFormat = Timetable.TimeFormat.fromValue((data["timeFormat"] as Long).toInt())!!,
                numberOfPeriods = (data["numberOfPeriods"] as Long).toInt(),
                createdOn = try {
                    LocalDateTime.parse(data["createdOn"] as String)
                } catch (e: Exception) {
                    null
                },
                scheduling = Timetable.Scheduling.fromValue((data["scheduling"] as Long).toInt())!!,
                startDate = try {
                    LocalDate.parse(data["startDate"] as String)
                } catch (e: Exception) {
                    null
                },
                endDate = try {
                    LocalDate.parse(data["endDate"] as String)
                } catch (e: Exception) {
                    null
                },
                numberOfWeeks = (data["numberOfWeeks"] as Long).toInt(),
                startWeekDate = LocalDate.parse(data["startWeekDate"] as String),
                startWeek = (data["startWeek"] as Long).toInt(),
                weekNamesByIndexOfWeek = (data["weekNamesByIndexOfWeek"] as? Map<*, *>)
                    ?.mapNotNull {
                        val index = it.key as? Int
                        val weekName = it.value as? String
                        if (index != null && weekName != null) index to weekName else null
                    }?.toMap() ?: emptyMap(),
                shiftNumberOfDays = (data["shiftNumberOfDays"] as Long).toInt(),
                shiftStartDay = LocalDate.parse(data["shiftStartDay"] as String),
                shiftDaysOfWeek = (data["shiftDaysOfWeek"] as? List<*>)?.mapNotNull { (it as? Long)?.toInt() } ?: emptyList(),
                roles = roles,
                subjects = subjects
            )
        }
    }
}
