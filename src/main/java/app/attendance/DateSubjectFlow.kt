/*
 * Filters each list from an upstream flow down to calendar events whose date lies in an inclusive
 * range and whose subject id equals a given id, emitting one filtered list per upstream emission.
 */
package app.attendance

import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.time.LocalDate

class DateSubjectFlow(
    private val upstream: Flow<*>,
    private val fromDate: LocalDate,
    private val toDate: LocalDate,
    private val subjectId: String?
) : Flow<List<CalendarEvent>> {
    override suspend fun collect(collector: FlowCollector<List<CalendarEvent>>) {
        upstream.collect { input ->
            val events = input as List<CalendarEvent>
            val dateFiltered = events.filter { event ->
                event.date in fromDate..toDate
            }
            // Only class events and exams carry a subject; everything else is dropped
            val subjectFiltered = dateFiltered.filter { event ->
                when (event) {
                    is ClassEvent -> event.subject?.id == subjectId
                    is Exam -> event.subject?.id == subjectId
                    else -> false
                }
            }
            collector.emit(subjectFiltered)
        }
    }
}
