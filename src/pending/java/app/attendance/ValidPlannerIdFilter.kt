/*
 * Yields the planner id only when authState is true and the id is not blank, otherwise null;
 * summary and planners are ignored.
 */
package app.attendance

import app.livedata.combine.StateWrapper
import zalbevik.android.gradehelper.realm.Planner

class ValidPlannerIdFilter : suspend (Boolean, String?, StateWrapper<Map<String, Planner>>?, String) -> String? {
    override suspend fun invoke(
        authState: Boolean,
        summary: String?,
        planners: StateWrapper<Map<String, Planner>>?,
        plannerId: String
    ): String? {
        // An id made only of whitespace counts as blank.
        return if (authState && !plannerId.isBlank()) {
            plannerId
        } else {
            null
        }
    }
}
