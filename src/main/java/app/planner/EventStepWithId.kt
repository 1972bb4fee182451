/*
 * Pairs an EventStep with a string id as an immutable value.
 */
package app.planner

import zalbevik.android.gradehelper.realm.EventStep

data class EventStepWithId(
    val id: String,
    val step: EventStep,
)
