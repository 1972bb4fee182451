/*
 * Pairs a lesson with a date; either of them may be null.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Lesson
import java.time.LocalDate

data class LessonWithDate(
    val lesson: Lesson?,
    val date: LocalDate?,
)
