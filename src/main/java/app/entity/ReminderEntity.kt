/*
 * Stores an EventRemindAt as separate date and time strings, converting both ways through
 * DateTimeConverter.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.EventRemindAt
import io.realm.RealmObject
import java.time.LocalDate
import java.time.LocalTime

open class ReminderEntity() : RealmObject() {

    companion object

    /**
     * Either string may be null, so each accessor below exposes a nullable value.
     */
    private var date: String? = null
        set(value) {
            field = value
        }
    private var time: String? = null
        set(value) {
            field = value
        }


    /**
     * Realm constructor for a [ReminderEntity].
     */
    constructor(remindAt: EventRemindAt) : this() {
        this.remindDate = remindAt.date
        this.remindTime = remindAt.time
    }

    /**
     * Converts to a [EventRemindAt] object.
     */
    fun toRemindAt() = EventRemindAt(
        remindDate, remindTime
    )

    /**
     * Date and time accessors; times are kept to the minute.
     */
    var remindDate: LocalDate?
        get() = DateTimeConverter.parseDate(date)
        set(value) {
            date = DateTimeConverter.formatDate(value)
        }
    /**
     * Truncation runs on both write and read. A time of 09:30:45.5 is stored and returned as
     * 09:30, and a stored string that parses with seconds still reads back with them cut off.
     */
    var remindTime: LocalTime?
        get() = DateTimeConverter.parseTime(time)?.withSecond(0)?.withNano(0)
        set(value) {
            time = DateTimeConverter.formatTime(value?.withSecond(0)?.withNano(0))
        }

}
