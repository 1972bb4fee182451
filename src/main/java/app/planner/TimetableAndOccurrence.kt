/*
 * Pairs a timetable with one lesson occurrence, either of which may be null.
 */
package app.planner

import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable

data class TimetableAndOccurrence(val timetable: Timetable?, val occurrence: LessonOccurrence?)
