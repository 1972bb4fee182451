/*
 * Pairs an optional term id with an optional planner as one value.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Planner

data class TermIdAndPlanner(
    val termId: Long?,
    val planner: Planner?
)
