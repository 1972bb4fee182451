/*
 * Holds an optional start-week date, week count, starting week number and holiday list as one
 * value.
 */
package app.planner

import java.time.LocalDate
import zalbevik.android.gradehelper.realm.Holiday

data class StartWeekDateWithNumberOfWeeksAndStartWeek(
    val startWeekDate: LocalDate?,
    val numberOfWeeks: Int?,
    val startWeek: Int?,
    val holidays: List<Holiday>?
)
