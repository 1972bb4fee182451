/*
 * Copies a Timetable into storable fields and back: the secondary constructor flattens it and
 * toTimetable rebuilds it, so a field added to one must be handled in the other too. Enums go in
 * by their value and come back through fromValue, with DEFAULT for an unknown value. Week and
 * shift start dates that don't parse come back as LocalDate.MIN. deleteWithChildren removes the
 * lessons linked to this timetable before the timetable itself.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.Timetable
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate

/**
 * Realm entity of a timetable. Dates are stored as ISO text; the week names are kept as two lists
 * of the same length, one with the week indexes and one with their names.
 */
open class PlannerChildRealm() : RealmObject() {
    /**
     * Kept in the database as "_id", the name the lesson query in deleteWithChildren reaches
     * through "timetable._id".
     */
    @PrimaryKey @RealmField("_id")
    private var timetableId: String = ""
    /**
     * Empty when the constructor gets a null userId; toTimetable doesn't pass it back.
     */
    private var userId: String = ""
    private var planner: PlannerEntity? = null
    private var title: String = ""
    private var color: Int = 0
    /**
     * Enum value; toTimetable turns an unknown one into DEFAULT, as it does for scheduling.
     */
    private var timeFormat: Int = Timetable.TimeFormat.DEFAULT.value
    private var numberOfPeriods: Int = 0
    private var createdOn: String? = null
    private var scheduling: Int = Timetable.Scheduling.DEFAULT.value
    private var startDate: String? = null
    private var endDate: String? = null
    private var numberOfWeeks: Int = 1
    /**
     * The text of LocalDate.MIN until set; toTimetable also falls back to LocalDate.MIN when the
     * text doesn't parse, as it does for shiftStartDay.
     */
    private var startWeekDate: String = LocalDate.MIN.toString()
    private var startWeek: Int = 0
    /**
     * Matched by position with weekNames: toTimetable zips them, so extra entries of the longer
     * list are dropped and a repeated index keeps its last name.
     */
    private var weekIndexes: RealmList<Int> = RealmList()
    private var weekNames: RealmList<String> = RealmList()
    private var shiftNumberOfDays: Int = 0
    private var shiftStartDay: String = LocalDate.MIN.toString()
    private var shiftDaysOfWeek: RealmList<Int> = RealmList()

    constructor(timetable: Timetable, userId: String?) : this() {
        timetableId = timetable.id
        this.userId = userId ?: ""
        planner = timetable.planner?.let { PlannerEntity(it, userId) }
        title = timetable.title
        color = timetable.color
        timeFormat = timetable.timeFormat.value
        numberOfPeriods = timetable.numberOfPeriods
        createdOn = DateTimeConverter.formatDateTime(timetable.createdOn)
        scheduling = timetable.scheduling.value
        startDate = DateTimeConverter.formatDate(timetable.startDate)
        endDate = DateTimeConverter.formatDate(timetable.endDate)
        numberOfWeeks = timetable.numberOfWeeks
        startWeekDate = timetable.startWeekDate.toString()
        startWeek = timetable.startWeek
        // Both lists come from the same map, whose keys and values iterate in matching order, so
        // position i holds an index and its name.
        weekIndexes = RealmList<Int>().apply { addAll(timetable.weekNamesByIndexOfWeek.keys) }
        weekNames = RealmList<String>().apply { addAll(timetable.weekNamesByIndexOfWeek.values) }
        shiftNumberOfDays = timetable.shiftNumberOfDays
        shiftStartDay = timetable.shiftStartDay.toString()
        shiftDaysOfWeek = RealmList<Int>().apply { addAll(timetable.shiftDaysOfWeek) }
    }

    fun toTimetable(): Timetable = Timetable(
        timetableId,
        planner?.toPlanner(),
        title,
        color,
        Timetable.TimeFormat.fromValue(timeFormat) ?: Timetable.TimeFormat.DEFAULT,
        numberOfPeriods,
        DateTimeConverter.parseDateTime(createdOn),
        Timetable.Scheduling.fromValue(scheduling) ?: Timetable.Scheduling.DEFAULT,
        DateTimeConverter.parseDate(startDate),
        DateTimeConverter.parseDate(endDate),
        numberOfWeeks,
        DateTimeConverter.parseDate(startWeekDate) ?: LocalDate.MIN,
        startWeek,
        weekIndexes.zip(weekNames).toMap(),
        shiftNumberOfDays,
        DateTimeConverter.parseDate(shiftStartDay) ?: LocalDate.MIN,
        shiftDaysOfWeek.toList()
    )

    /**
     * Deletes the timetable's lessons with their occurrences, then the timetable. It must run on a
     * managed object inside a write transaction.
     */
    fun deleteWithChildren() {
        realm.where(LessonRealm::class.java).equalTo("timetable._id", timetableId).findAll().forEach {
            it.deleteLessonAndInstances()
        }
        // Last, since the fields of a deleted Realm object, timetableId included, can't be read
        // any more.
        deleteFromRealm()
    }

    companion object
}
