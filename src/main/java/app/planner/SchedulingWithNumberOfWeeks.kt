/*
 * Pairs a timetable scheduling with a number of weeks.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Timetable

data class SchedulingWithNumberOfWeeks(
        val scheduling: Timetable.Scheduling,
        val numberOfWeeks: Int
)
