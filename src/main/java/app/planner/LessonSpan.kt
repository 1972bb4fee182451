package app.planner

import app.holiday.Lesson2

/**
 * A lesson placed in the week grid: its column among overlapping lessons, how many columns the
 * overlap group has and how many free columns it may span to the right.
 */
data class LessonSpan(val lesson: Lesson2, var column: Int, var columnCount: Int, var columnSpan: Int)
