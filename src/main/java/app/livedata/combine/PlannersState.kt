package app.livedata.combine

import zalbevik.android.gradehelper.realm.Planner

/**
 * The planners a repository currently shows; null until the first list has arrived.
 */
data class PlannersState(val planners: List<Planner>?)
