/*
 * Forwards each emitted planner id to the repository, which starts listening for a non-null id and
 * clears listening for null.
 */
package app.attendance

class PlannerIdCollector(private val repository: ExamRepository) : kotlinx.coroutines.flow.FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        this.onPlannerId(value)
    }

    suspend fun onPlannerId(plannerId: String?) {
        if (plannerId != null) {
            repository.launchPlannerListenerAccess(plannerId)
        } else {
            repository.clearListenerAccess()
        }
    }
}
