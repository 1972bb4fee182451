package app.attendance

import zalbevik.android.gradehelper.realm.CalendarEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce

class ExamRepository {

    // Stores the latest events once the source flow has been quiet for one second.
    inner class DebouncedCollect {

        suspend operator fun invoke(scope: CoroutineScope) {
            // Only a list that stays unchanged for 1000 ms reaches the sink, so a burst of updates
            // causes one save of the last list. The last value is still delivered when the source
            // completes. This call suspends until the source flow completes.
            getPlannersAndSubjectsFlow()
                .debounce(1000L)
                .collect(ResultSink())
        }

        inner class ResultSink : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                saveEventsToRealmAccess(value)
            }
        }
    }

    class CombineLists {
        suspend fun combine(
            list1: List<CalendarEvent>,
            list2: List<CalendarEvent>,
            list3: List<CalendarEvent>
        ): List<CalendarEvent> {
            // The result keeps list1, then list2, then list3 in their own order, with no
            // de-duplication. Sizes 2, 0 and 3 give 5.
            return buildList {
                addAll(list1)
                addAll(list2)
                addAll(list3)
            }
        }
    }

    // Picks the second list (or an empty one) when the flag is set, otherwise the first.
    class SelectList {
        suspend fun select(
            flag: Boolean,
            list1: List<CalendarEvent>?,
            list2: List<CalendarEvent>?
        ): List<CalendarEvent>? {
            // The branches are not symmetric. A null list2 becomes empty, but a null list1 is
            // returned as null.
            return if (flag) {
                list2 ?: emptyList()
            } else {
                list1
            }
        }
    }

    // Emits the event with the given id in the given planner, or null.
    class PlannerIdFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val eventId: String,
        private val plannerId: String
    ) : Flow<CalendarEvent?> {
        /**
         * Each collect starts a new collection of the upstream flow.
         */
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<CalendarEvent?>) {
            flow.collect(PlannerIdFilterCollector(collector, eventId, plannerId))
        }

        class PlannerIdFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<CalendarEvent?>,
            private val eventId: String,
            private val plannerId: String
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                // If several events match, only the first in list order is emitted. Every upstream
                // list yields exactly one emission, so a list with no match sends null rather than
                // skipping.
                val filtered = value.firstOrNull {
                    // Events with no planner never match, because plannerId is a non-null String.
                    it.id == eventId && it.planner?.id == plannerId
                }
                collector.emit(filtered)
            }
        }
    }

    class PlannerNameFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val plannerId: String
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(PlannerNameFilterCollector(collector, plannerId))
        }

        class PlannerNameFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val plannerId: String
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                // This matches on planner id, not name, and drops events that have no planner.
                val filtered = value.filter { it.planner?.id == plannerId }
                collector.emit(filtered)
            }
        }
    }

    class DateRangeFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val startDate: java.time.LocalDate,
        private val endDate: java.time.LocalDate
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(DateRangeFilterCollector(collector, startDate, endDate))
        }

        class DateRangeFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val startDate: java.time.LocalDate,
            private val endDate: java.time.LocalDate
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                // Both bounds are inclusive, so a range from day 1 to day 3 keeps days 1, 2 and 3.
                // If startDate is after endDate, every list comes out empty.
                val filtered = value.filter { it.date >= startDate && it.date <= endDate }
                collector.emit(filtered)
            }
        }
    }

    class DateFromFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val startDate: java.time.LocalDate
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(DateFromFilterCollector(collector, startDate))
        }

        class DateFromFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val startDate: java.time.LocalDate
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                // The start date is inclusive.
                val filtered = value.filter { it.date >= startDate }
                collector.emit(filtered)
            }
        }
    }

    class DateToFilterFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val endDate: java.time.LocalDate
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(DateToFilterCollector(collector, endDate))
        }

        class DateToFilterCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val endDate: java.time.LocalDate
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                // The end date is inclusive.
                val filtered = value.filter { it.date <= endDate }
                collector.emit(filtered)
            }
        }
    }

    class PlannerNameMatchFlow(
        private val flow: Flow<List<CalendarEvent>>,
        private val plannerId: String
    ) : Flow<List<CalendarEvent>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>) {
            flow.collect(PlannerNameMatchCollector(collector, plannerId))
        }

        class PlannerNameMatchCollector(
            private val collector: kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>>,
            private val plannerId: String
        ) : kotlinx.coroutines.flow.FlowCollector<List<CalendarEvent>> {
            override suspend fun emit(value: List<CalendarEvent>) {
                // This is the same id filter as PlannerNameFilterCollector, so events without a
                // planner are dropped.
                val filtered = value.filter { it.planner?.id == plannerId }
                collector.emit(filtered)
            }
        }
    }
}
