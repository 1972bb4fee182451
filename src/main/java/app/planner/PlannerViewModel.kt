/*
 * Turns the stored planner and timetable selections plus repository data into LiveData chains for
 * the selected planner, its timetables, the resolved timetable and a schedule of events, lessons
 * and holidays. The planner id preference switch-maps to a planner. That planner drives the
 * timetable, event and holiday sources, while the resolved timetable drives the lesson source. The
 * init block launches three viewModelScope coroutines: one repairs a stale planner selection, one
 * picks a default timetable after a 300 ms debounce, and one reschedules notifications whenever
 * the schedule changes. Navigation selection is kept apart in a StateFlow.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import app.livedata.combine.mergeThreeLiveData
import app.livedata.combine.mergeTwoLiveData
import navigation.NavigationItem
import app.attendance.CollaborativeTimetableRepository
import app.attendance.ExamRepository
import app.attendance.HolidayRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository
import app.settings.NotificationScheduler

/**
 * Repositories come in through the constructor; application goes to AndroidViewModel and is also
 * passed to notification scheduling in init.
 */
class PlannerViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val eventRepository: ExamRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val lessonRepository: LessonRepository,
    private val holidayRepository: HolidayRepository,
) : AndroidViewModel(application) {

    companion object

    // ── Internal LiveData chain ──────────────────────────────────────────────

    private val planners: LiveData<Planner> = plannerRepository.selectedPlannerIdPref.switchMap { id ->
        loadTimetablesByPlannerId(id)
    }

    /**
     * Pairs the selected planner id with the full planner list so the init pipeline can test
     * whether the id still exists; pairPlannerIdWithPlanners yields null until both sides are
     * non-null.
     */
    private val plannerTimetables = mergeTwoLiveData(
        plannerRepository.selectedPlannerIdPref,
        plannerRepository.getPlannersLiveData(),
    ) { id, list -> pairPlannerIdWithPlanners(id, list) }

    /**
     * Each planner change swaps to that planner's timetable list; a null planner gives a null
     * source.
     */
    private val plannerTimetableIds = planners.switchMap { planner ->
        loadTimetablesForPlanner(planner)
    }

    /**
     * Collaborative timetables arrive as a Flow and are converted here so they can join the
     * LiveData merge below.
     */
    private val collaborativeTimetablesLive =
        collaborativeTimetableRepository.timetablesFlow.asLiveData()

    /**
     * createTimetableSelection returns null while any of the three inputs is null, so downstream
     * sees no selection until all have arrived.
     */
    private val timetableSelection = mergeThreeLiveData(
        timetableRepository.getSelectedIdPreference(),
        plannerTimetableIds,
        collaborativeTimetablesLive,
    ) { selectedId, timetables, collaborative ->
        createTimetableSelection(selectedId, timetables, collaborative)
    }

    /**
     * Resolves the stored id to a Timetable, searching planner timetables before collaborative
     * ones; null if neither list contains the id.
     */
    private val selectedTimetable = timetableSelection.map { selection ->
        findSelectedTimetable(selection)
    }

    /**
     * Despite the name, this holds the selected planner's calendar events, read from
     * getEventsInRange with both range bounds null.
     */
    private val timetablesForSelection = planners.switchMap { planner ->
        loadEventsForPlanner(planner)
    }

    /**
     * Lessons follow the resolved timetable, so changing the stored id or either loaded list can
     * swap the lesson source.
     */
    private val lessonsForSelection = selectedTimetable.switchMap { timetable ->
        loadLessonsForTimetable(timetable)
    }

    private val holidaysForSelection = planners.switchMap { planner ->
        loadHolidaysForPlanner(planner)
    }

    /**
     * createSchedule requires events and holidays but lets lessons stay null, so a missing
     * timetable still yields a schedule.
     */
    private val schedule = mergeThreeLiveData(
        timetablesForSelection,
        lessonsForSelection,
        holidaysForSelection,
    ) { events, lessons, holidays ->
        createSchedule(events, lessons, holidays)
    }

    /**
     * Starts null, meaning no item chosen; only setSelectedNavigation writes it, and
     * getSelectedNavigation exposes it read-only.
     */
    private val selectedNavigation = MutableStateFlow<NavigationItem?>(null)

    // ── Public exposures ──────────────────────────────────────────────────────

    fun getSelectedNavigation(): StateFlow<NavigationItem?> = selectedNavigation

    /**
     * JvmName gives Java callers getSelectedPlannerLiveData for this accessor.
     */
    @JvmName("getSelectedPlannerLiveData")
    fun getPlanners() = planners

    // ── Init → wire the flow-to-side-effect pipelines ───────────────────────

    init {
        // Keep the selected planner valid against the current list of planners
        viewModelScope.launch {
            val plannerFlow = plannerTimetables.asFlow()
            // Runs again on every new id/list pair and on every change of the sync-enabled state;
            // the lambda returns Unit and collect() only drives it, so all work is repository
            // writes.
            plannerFlow.combine(plannerRepository.getSyncEnabledState()) { pair, syncedMode ->
                if (pair?.first == null || pair.second == null) return@combine

                val plannerId = pair.first
                val planners = pair.second

                // In synced mode the selection is mirrored into the synced planner id; otherwise
                // only the plain selection is repaired.
                if (syncedMode) {
                    if (planners.any { it.id == plannerId }) {
                        // Selected planner exists — promote it as the synced planner
                        plannerRepository.setSelectedSyncedPlannerId(plannerId)
                    } else {
                        // Selected planner no longer exists; fall back to saved synced
                        // planner, then first available planner
                        val syncedPlannerId = plannerRepository.getSelectedSyncedPlannerId()
                        // Example: planners [a, b], selected id x and saved synced id b give
                        // candidate b; saved synced id z gives a; an empty list gives null and
                        // nothing is written.
                        val candidate =
                            if (planners.any { p -> p.id == syncedPlannerId }) syncedPlannerId
                            else planners.firstOrNull()?.id
                        candidate?.let { id ->
                            plannerRepository.setSelectedPlannerId(id)
                            // Both ids get the same candidate, so the selected and synced planner
                            // agree afterwards.
                            plannerRepository.setSelectedSyncedPlannerId(id)
                        }
                    }
                } else {
                    if (!planners.any { it.id == plannerId }) {
                        // A stale id is replaced by the first planner's id; with no planners the
                        // stale id is left in place.
                        planners.firstOrNull()?.id?.let { plannerRepository.setSelectedPlannerId(it) }
                    }
                }
            }.collect()
        }

        // Auto-select default timetable when selected one becomes stale
        viewModelScope.launch {
            // The 300 ms debounce lets the three merged sources settle, so a passing combination
            // in which one list has not yet updated does not trigger a reselection.
            timetableSelection.asFlow().debounce(300).collect { selection ->
                val timetableId = selection?.timetableId ?: return@collect
                // The id counts as stale only when it is in neither list, matching
                // findSelectedTimetable, which accepts either.
                val allTimetables = selection.timetables + selection.collaborativeTimetables
                if (allTimetables.none { it.id == timetableId }) {
                    // selectDefaultTimetable rereads the repositories instead of using this
                    // selection, so it acts on the values stored at that moment.
                    selectDefaultTimetable()
                }
            }
        }

        // Reschedule the notifications when schedule data changes
        viewModelScope.launch {
            // Each non-null Schedule goes whole to NotificationScheduler; null lessons are sent as
            // an empty list.
            schedule.asFlow().collect { schedule ->
                schedule ?: return@collect
                NotificationScheduler.scheduleInBackground(
                    application,
                    schedule.events,
                    schedule.lessons ?: emptyList(),
                    schedule.holidays,
                )
            }
        }
    }

    // ── Navigation state management ──────────────────────────────────────────

    fun setSelectedNavigation(navigationIdentifier: NavigationItem) {
        selectedNavigation.value = navigationIdentifier
    }

    // Launches a separate coroutine that selects the first available timetable
    // if the stored selection is no longer among the known timetables
    private suspend fun selectDefaultTimetable() = viewModelScope.launch {
        // These reads bypass the LiveData chain; a null selected planner yields no planner
        // timetables, leaving only collaborative ones.
        val selectedTimetableId = timetableRepository.getSelectedTimetableId()
        val selectedPlanner = plannerRepository.getSelectedPlanner()
        val plannerTimetables = selectedPlanner?.let { p ->
            timetableRepository.getTimetablesForPlanner(p.id)
        } ?: emptyList()
        val collaborativeTimetables = collaborativeTimetableRepository.fetchTimetables()
        val allTimetables = plannerTimetables + collaborativeTimetables
        // Example: stored id t9, planner timetables [t1] and collaborative [c1] select t1; if both
        // lists are empty nothing is written.
        if (allTimetables.none { it.id == selectedTimetableId }) {
            allTimetables.firstOrNull()?.let { t ->
                timetableRepository.setSelectedTimetableId(t.id)
            }
        }
    }

    // ── Data loaders & helpers ───────────────────────────────────────────────

    private class LessonsForTimetableFlow(
        private val flow: Flow<List<CollaborativeLesson>>,
        private val timetableId: String,
    ) : Flow<List<CollaborativeLesson>> {
        /**
         * Re-emits each list from the shared collaborative lesson flow filtered to entries whose
         * timetable id equals timetableId; lessons with a null timetable are dropped.
         */
        override suspend fun collect(collector: FlowCollector<List<CollaborativeLesson>>) {
            flow.collect { lessons ->
                collector.emit(lessons.filter { it.timetable?.id == timetableId })
            }
        }
    }

    /**
     * Despite the name, returns the synced planner LiveData for the id, which becomes planners.
     */
    private fun loadTimetablesByPlannerId(plannerId: String): LiveData<Planner> =
        plannerRepository.getSyncedPlannerLiveData(plannerId)

    private fun loadEventsForPlanner(planner: Planner?): LiveData<List<CalendarEvent>>? =
        planner?.id?.let { eventRepository.getEventsInRange(it, null, null) }

    /**
     * The source is chosen by timetable type: collaborative timetables filter the shared
     * lessonsWithOccurrences flow, and others observe the lesson repository by id; a null
     * timetable gives no source.
     */
    private fun loadLessonsForTimetable(timetable: Timetable?): LiveData<List<Lesson>>? {
        val timetableId = timetable?.id ?: return null
        return if (timetable is CollaborativeTimetable) {
            LessonsForTimetableFlow(
                collaborativeTimetableRepository.lessonsWithOccurrences,
                timetableId,
            ).asLiveData()
        } else {
            lessonRepository.observeLessonsForTimetable(timetableId)
        }
    }

    private fun loadHolidaysForPlanner(planner: Planner?): LiveData<List<Holiday>>? =
        planner?.id?.let { holidayRepository.liveHolidaysForPlanner(it) }

    private fun loadTimetablesForPlanner(planner: Planner?): LiveData<List<Timetable>>? =
        planner?.id?.let { timetableRepository.getTimetablesFlowForPlanner(it) }

    /**
     * Null means not ready; the init pipeline skips such values.
     */
    private fun pairPlannerIdWithPlanners(id: String?, planners: List<Planner>?): Pair<String, List<Planner>>? {
        if (id == null || planners == null) return null
        return Pair(id, planners)
    }

    private fun createTimetableSelection(
        id: String?,
        timetables: List<Timetable>?,
        collaborativeTimetables: List<Timetable>?,
    ): TimetableIdAndTimetablesAndCollaborativeTimetables? {
        if (id == null || timetables == null || collaborativeTimetables == null) return null
        return TimetableIdAndTimetablesAndCollaborativeTimetables(id, timetables, collaborativeTimetables)
    }

    private fun findSelectedTimetable(selection: TimetableIdAndTimetablesAndCollaborativeTimetables?): Timetable? {
        selection ?: return null
        val id = selection.timetableId
        return selection.timetables.find { it.id == id }
            ?: selection.collaborativeTimetables.find { it.id == id }
    }

    private fun createSchedule(
        events: List<CalendarEvent>?,
        lessons: List<Lesson>?,
        holidays: List<Holiday>?,
    ): Schedule? {
        if (events == null || holidays == null) return null
        return Schedule(events, lessons, holidays)
    }

    /**
     * Being an inner class, each instance holds a reference to the enclosing view model; lessons
     * is nullable because createSchedule admits null lessons.
     */
    inner class Schedule(
        val events: List<CalendarEvent>,
        val lessons: List<Lesson>?,
        val holidays: List<Holiday>,
    )

    /**
     * Bundles the stored id with both timetable lists; as a data class, equal contents compare
     * equal.
     */
    private data class TimetableIdAndTimetablesAndCollaborativeTimetables(
        val timetableId: String,
        val timetables: List<Timetable>,
        val collaborativeTimetables: List<Timetable>,
    )

    /**
     * Reads the stored planner id on demand and passes it to getPlannerByIdOrFirst, independent of
     * the LiveData chain.
     */
    suspend fun fetchActivePlanner(): Planner? {
        val pid = plannerRepository.getSelectedPlannerId()
        return plannerRepository.getPlannerByIdOrFirst(pid)
    }

    /**
     * Exposes the chain's resolved timetable, whereas fetchSelectedTimetable below reads the
     * repositories once.
     */
    fun getSelectedTimetable() = selectedTimetable
    suspend fun fetchSelectedTimetable(): Timetable? {
        val tid = timetableRepository.getSelectedTimetableId()
        // The planner-scoped lookup is tried first; if there is no active planner or it returns
        // null, the id is looked up as a collaborative timetable.
        val planner = fetchActivePlanner()
        return (planner?.id?.let { timetableRepository.getTimetable(it, tid) })
            ?: collaborativeTimetableRepository.getTimetable(tid)
    }

}
