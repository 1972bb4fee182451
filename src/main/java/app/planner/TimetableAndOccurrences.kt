/*
 * Pairs a timetable with a list of lesson occurrences, both nullable.
 */
package app.planner

import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable

data class TimetableAndOccurrences(val timetable: Timetable?, val occurrences: List<LessonOccurrence>?)
