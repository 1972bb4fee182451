package timetable.dialog

import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Switch to the collaborative timetable repository flow for the selected timetable id.
 */
internal suspend fun CollaborativeTimetableViewModel.LatestFlatMap(
    collector: FlowCollector<CollaborativeTimetable?>,
    s: String
) {
    // This suspends until the repository flow ends, forwarding every value, including null, to the
    // collector.
    collector.emitAll(collaborativeTimetableRepository.observeTimetable(s))
}
