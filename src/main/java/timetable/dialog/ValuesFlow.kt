package timetable.dialog

import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream timetable to the values of its subject map.
 */
internal class ValuesFlow(
    private val upstream: Flow<CollaborativeTimetable?>
) : Flow<Collection<Any?>?> {
    override suspend fun collect(collector: FlowCollector<Collection<Any?>?>) {
        // A new wrapper is made for each collection, so this flow stays cold and can be collected
        // repeatedly.
        upstream.collect(ValuesCollector(collector))
    }
}
