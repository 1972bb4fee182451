/*
 * Stores a holiday in Realm and converts it to and from the Holiday domain object. Dates are kept
 * as ISO text and reach other code only as LocalDate through startDate2 and endDate2, which both
 * the constructor and toHoliday use.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.Holiday
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import java.time.LocalDate

/**
 * Realm needs the class open and a no-argument constructor to build managed proxies. The secondary
 * constructor fills an unmanaged instance.
 */
open class HolidayRealm() : RealmObject() {

    @PrimaryKey @RealmField("_id")
    private var holidayId: String? = ""

    private var userId: String? = ""

    private var planner: PlannerEntity? = null
    private var name: String? = ""
    /**
     * Text defaults to LocalDate.MIN, and the getter also falls back to MIN when parsing gives
     * null.
     */
    private var startDate: String = LocalDate.MIN.toString()
    private var endDate: String = LocalDate.MIN.toString()
    private var halfDay: Boolean = true

    var startDate2: LocalDate
        get() = DateTimeConverter.parseDate(startDate) ?: LocalDate.MIN
        set(value) {
            startDate = value.toString()
        }

    var endDate2: LocalDate
        get() = DateTimeConverter.parseDate(endDate) ?: LocalDate.MIN
        set(value) {
            endDate = value.toString()
        }

    constructor(holiday: Holiday, userId: String?) : this() {
        this.userId = userId ?: ""

        holidayId = holiday.id
        name = holiday.name
        startDate2 = holiday.startDate
        endDate2 = holiday.endDate
        halfDay = holiday.pushSchedule
        planner = holiday.planner?.let { PlannerEntity(it, userId) }
    }

    fun toHoliday(): Holiday {
        return Holiday(
            holidayId ?: "",
            planner?.toPlanner(),
            name ?: "",
            startDate2,
            endDate2,
            halfDay
        )
    }

    /**
     * The copy is built through toHoliday and the constructor, so it is a new object created
     * outside Realm with a freshly built planner.
     */
    fun copyUnmanaged() = HolidayRealm(this.toHoliday(), this.userId)

    companion object
}
