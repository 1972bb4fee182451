/*
 * Holds a subject together with its timetable, lessons and holidays, and none of the four may be
 * null.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Timetable

data class SubjectWithTimetableAndLessonsAndHolidays(
    val subject: Subject,
    val timetable: Timetable,
    val lessons: List<Lesson>,
    val holidays: List<Holiday>
)
