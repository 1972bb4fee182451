/*
 * Holds an optional list of untyped events together with an optional subject.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Subject

data class EventsWithSubject(
    val events: List<Any?>?,
    val subject: Subject?
)
