/*
 * Holds the lesson occurrences, a timetable and the holidays together, and any of the three may be
 * null.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable

data class LessonOccurrencesAndTimetableAndHolidays(
    val occurrences: List<LessonOccurrence>?,
    val timetable: Timetable?,
    val holidays: List<Holiday>?
)
