/*
 * Bundles calendar events and lessons, either of which may be null, with a timetable time format
 * in one value.
 */
package app.planner

import app.holiday.Lesson2 as Lesson
import zalbevik.android.gradehelper.realm.CalendarEvent as Event
import zalbevik.android.gradehelper.realm.Timetable

data class EventsAndLessons(
    val events: List<Event>?,
    val lessons: List<Lesson>?,
    val timeFormat: Timetable.TimeFormat
)
