/*
 * Joins events to planners and subjects looked up by id, returning null while any of the three
 * input lists is still missing.
 */
package app.attendance

import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject

class EventCombiner : suspend (List<ExamRepository.EventWithPlannerId>?, List<Planner>?, List<Subject>?) -> List<CalendarEvent>? {
    override suspend fun invoke(
        p1: List<ExamRepository.EventWithPlannerId>?,
        p2: List<Planner>?,
        p3: List<Subject>?
    ): List<CalendarEvent>? {
        if (p2 == null || p3 == null) {
            return null
        }

        // For duplicate ids, associateBy keeps the last element.
        val idToPlanner = p2.associateBy { it.id }
        val idToSubject = p3.associateBy { it.id }
        val events = p1 ?: return null

        // Events whose bind yields null are dropped.
        return events.mapNotNull { it.bind(idToPlanner, idToSubject) }
    }
}
