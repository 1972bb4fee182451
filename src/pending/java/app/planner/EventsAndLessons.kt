package app.planner

import zalbevik.android.gradehelper.realm.Timetable

/**
 * Null lists stay distinct from empty ones.
 */
data class EventsAndLessons(
    val events: List<Event>?,
    val lessons: List<Lesson>?,
    val timeFormat: Timetable.TimeFormat
)
