/*
 * Holds one lesson-instance exception in Realm and maps it to and from LessonInstanceException.
 * The constructor copies eight domain values into private fields, and toLessonInstanceException
 * passes eight fields back by position. Both dates are stored as text behind the date and
 * originalDate properties.
 */
package app.entity

import app.planner.data.DateTimeConverter
import zalbevik.android.gradehelper.realm.LessonInstanceException
import io.realm.RealmList
import io.realm.RealmObject
import java.time.LocalDate

/**
 * No primary key is declared, so Realm does not enforce uniqueness among these objects.
 */
open class LessonInstanceExceptionRealm() : RealmObject() {

    private var cancelled: Boolean = false
    private var moved: Boolean = false
    private var dateText: String = LocalDate.MIN.toString()
    private var originalDateText: String? = null
    private var teacherId: Long? = null
    private var roomId: Long? = null
    private var startPeriod: Int? = null
    private var endPeriod: Int? = null
    private var note: String? = null
    private var reason: String? = null
    private var homeworks: RealmList<StepEntity>? = null

    var date: LocalDate
        get() = DateTimeConverter.parseDate(dateText) ?: LocalDate.MIN
        set(value) {
            dateText = value.toString()
        }

    /**
     * Unlike date, a null parse result is returned as null here rather than replaced with
     * LocalDate.MIN.
     */
    private var originalDate: LocalDate?
        get() = DateTimeConverter.parseDate(originalDateText)
        set(value) {
            originalDateText = DateTimeConverter.formatDate(value)
        }

    constructor(instanceException: LessonInstanceException) : this() {
        cancelled = instanceException.isCancelled
        moved = instanceException.isRescheduled
        date = instanceException.instanceDate
        originalDate = instanceException.rescheduledDate
        teacherId = instanceException.timeStartInMinutes
        roomId = instanceException.timeEndInMinutes
        startPeriod = instanceException.timeStartInPeriods
        endPeriod = instanceException.timeEndInPeriods
    }

    /**
     * Arguments are positional, so their order must match the LessonInstanceException constructor.
     */
    fun toLessonInstanceException(): LessonInstanceException {
        return LessonInstanceException(
            moved, cancelled, date, originalDate,
            teacherId, roomId, startPeriod, endPeriod
        )
    }

    companion object
}
