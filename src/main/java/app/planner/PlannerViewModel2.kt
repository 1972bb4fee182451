/*
 * Builds the planner screen's state by combining repository flows with a preference-backed flag,
 * and forwards planner edits to the repositories. uiState merges five sources into one
 * PlannerViewUiState. Two of those sources are derived flows that decide whether migration
 * suggestion cards are shown. The hidden-card preference feeds both derived flows, so changing it
 * updates both at once. The edit methods return false when no planner matches the id.
 */
package app.planner

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.attendance.PlannerRepository
import app.attendance.TermRepository
import app.livedata.combine.BooleanPreferenceLiveData
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Term
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

class PlannerViewModel2(
    application: Application,
    private val plannerRepo: PlannerRepository,
    private val termRepo: TermRepository
) : AndroidViewModel(application) {

    private val sharedPreferences: SharedPreferences = PreferencesHelper.getPreferences(application)

    /**
     * Defaults to false, so the card is allowed until the preference is set to true.
     */
    private val migrationCardHiddenPreference: BooleanPreferenceLiveData =
        BooleanPreferenceLiveData(sharedPreferences, "pref_sync_migration_card_hidden", false)

    private val plannersState = plannerRepo.combinedPlanners

    private val selectedPlannerState = plannerRepo.selectedPlannerIdPref

    /**
     * Emits a Boolean, because the card flow below joins it with && and uiState passes it on as
     * the syncing flag.
     */
    val selectedTimetableState = plannerRepo.getSyncEnabledState()

    val termsFlow = plannerRepo.getSyncEnabledState()

    // Shown when some local planner is missing from the synced planners.
    private val isCollaborativeMigrationCardVisibleState: Flow<Boolean> =
        combine(
            plannersState,
            plannerRepo.localPlanners,
            selectedTimetableState,
            migrationCardHiddenPreference.asFlow()
        ) { plannersValue, localPlannersValue, selectedTimetable, hiddenPreference ->
            if (plannersValue == null || localPlannersValue == null || hiddenPreference) {
                // Missing planner data or a hidden preference gives false before any ids are
                // compared.
                return@combine false
            }

            // For example, local ids [a, b] and synced ids [a] give true because b has no match,
            // so the card shows only if the sync flag is also true. A null synced list counts as
            // empty.
            localPlannersValue.any { localPlanner ->
                plannersValue.planners.orEmpty().none { cloudPlanner -> cloudPlanner.id == localPlanner.id }
            } && selectedTimetable
        }.distinctUntilChanged()

    /**
     * Starts false. The enabled flow below is true only when this flag is true and the preference
     * is false.
     */
    val isMigrationCardDismissedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val isCollaborativeMigrationCardEnabledState: Flow<Boolean?> =
        combine(
            isMigrationCardDismissedState,
            migrationCardHiddenPreference.asFlow()
        ) { value, hiddenPreference ->
            value && !hiddenPreference
        }

    /**
     * Each call builds a new cold flow. combine emits nothing until every source has emitted once,
     * and after that it emits on each change from any source.
     */
    fun uiState(): Flow<PlannerViewUiState> =
        combine(
            plannerRepo.combinedPlanners,
            selectedPlannerState.asFlow(),
            selectedTimetableState,
            isCollaborativeMigrationCardVisibleState,
            isCollaborativeMigrationCardEnabledState
        ) { plannerState, selectedPlannerId, isRealmSyncing, isRealmSyncVisible, isRealmExportVisible ->
            PlannerViewUiState(
                planners = plannerState.planners,
                selectedPlannerId = selectedPlannerId,
                isRealmSyncing = isRealmSyncing,
                isRealmSyncSuggestionVisible = isRealmSyncVisible,
                isRealmExportSuggestionVisible = isRealmExportVisible
            )
        }

    suspend fun renamePlanner(plannerId: String, newName: String): Boolean =
        withContext(viewModelScope.coroutineContext) {
            // The planner is rebuilt with the same id and creation time, so only the name changes.
            val planner: Planner = plannerRepo.getPlannerById(plannerId) ?: return@withContext false
            plannerRepo.savePlanner(Planner(planner.id, newName, planner.createdOn))
        }

    /**
     * Terms 1 and 2 are written even when creating the planner fails, and the returned value
     * reflects only the planner save.
     */
    suspend fun createDefaultTerms(planner: Planner): Boolean {
        val plannerSaved: Boolean = plannerRepo.createPlanner(planner) != null
        val terms: List<Term> = listOf(Term(1L, planner, null, null, null), Term(2L, planner, null, null, null))
        termRepo.replaceTerms(planner.id, terms)
        return plannerSaved
    }

    suspend fun archivePlanner(plannerId: String): Boolean =
        withContext(viewModelScope.coroutineContext) {
            val planner: Planner = plannerRepo.getPlannerById(plannerId) ?: return@withContext false
            // Comparing with true turns a null result into false.
            plannerRepo.deletePlanner(planner) == true
        }

    suspend fun getPlanner(plannerId: String) = plannerRepo.getPlannerById(plannerId)
}
