/*
 * Groups events, holidays and an optional lesson list and timetable into one value.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Timetable

data class EventsAndLessonsAndTimetableAndHolidays(
    val events: List<Event>,
    val lessons: List<Lesson>?,
    val timetable: Timetable?,
    val holidays: List<Holiday>,
)
