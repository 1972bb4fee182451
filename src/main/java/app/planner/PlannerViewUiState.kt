/*
 * Snapshot of planners, selected planner id and sync and export flags; every field is nullable.
 */
package app.planner

import zalbevik.android.gradehelper.realm.Planner

data class PlannerViewUiState(
    val planners: List<Planner>?,
    val selectedPlannerId: String?,
    val isRealmSyncing: Boolean?,
    val isRealmSyncSuggestionVisible: Boolean?,
    val isRealmExportSuggestionVisible: Boolean?
)
