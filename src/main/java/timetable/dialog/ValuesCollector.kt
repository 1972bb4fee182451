package timetable.dialog

import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each timetable to the wrapped collector as the values of its subject map, or null when
 * the timetable or its subjects are null.
 */
internal class ValuesCollector(
    private val collector: FlowCollector<Collection<Any?>?>
) : FlowCollector<CollaborativeTimetable?> {
    override suspend fun emit(value: CollaborativeTimetable?) {
        collector.emit(value?.subjects?.values)
    }
}
