/*
 * Stores a RecurringPattern in Realm as the recurrence type's integer code, the interval, an end
 * date as text and at most seven weekday values, and rebuilds the domain pattern from them.
 */
package app.entity

import android.util.Log
import app.planner.data.DateTimeConverter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import zalbevik.android.gradehelper.realm.RecurringPattern
import io.realm.RealmList
import io.realm.RealmObject
import java.time.LocalDate

open class RecurringPatternRealm() : RealmObject() {

    companion object

    var type: Int = RecurringPattern.RecurringType.getDefault().code
    var interval: Int = 0
    var count: Int? = null
    var endDateText: String? = null
    var daysOfWeek: RealmList<Int> = RealmList()

    constructor(pattern: RecurringPattern) : this() {
        applyPatternType(pattern.recurringType)
        this.interval = pattern.separationCount
        endDate = pattern.endDate
        // Only the first 7 days are stored
        pattern.daysOfWeek?.take(7)?.forEach {
            // A failed add is recorded and logged, and the remaining days are still tried.
            try {
                daysOfWeek.add(it)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("recurring_pattern", "Could not add items to 'days_of_week' for RealmObject", e)
            }
        }
    }

    /**
     * An unknown stored code falls back to the default type instead of failing.
     */
    private fun resolvePatternType(): RecurringPattern.RecurringType {
        return RecurringPattern.RecurringType.fromCode(type) ?: RecurringPattern.RecurringType.getDefault()
    }

    private fun applyPatternType(type: RecurringPattern.RecurringType) {
        this.type = type.code
    }

    fun toRecurringPattern(): RecurringPattern {
        val days = ArrayList<Int>()
        try {
            // Reading stops at the first failing element but keeps the days already copied. toSet
            // then drops duplicates, so a stored [1, 1, 3] becomes {1, 3}.
            for (day in daysOfWeek.take(7)) {
                days.add(day)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("recurring_pattern", "Could not get 'days_of_week' for RealmObject", e)
        }
        // The last three arguments are always passed as null, so those parts of a pattern do not
        // survive a round trip.
        return RecurringPattern(resolvePatternType(), interval, endDate, days.toSet(), null, null, null)
    }

    var endDate: LocalDate?
        get() = DateTimeConverter.parseDate(endDateText)
        set(value) {
            endDateText = DateTimeConverter.formatDate(value)
        }
}
