/*
 * openSheet seeds and selects a planner and starts MainActivity on the agenda. It then gets the
 * activity's AgendaViewModel and opens the display options sheet through the filter menu action,
 * returning the activity, the application and the view model. The first test changes the layout
 * and all three switches and expects the view state, and a newly built view model, to agree. The
 * second test adds two homework items ten days apart, narrows the agenda to today and checks the
 * grouped events. It then resets the options and checks that both dates come back.
 */
package agenda

import android.os.Looper
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.planner.AgendaViewModel
import app.planner.AgendaViewModel.AgendaFilter
import app.planner.AgendaViewModel.ViewMode
import app.planner.EventViewModelFactory
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate

/**
 * The agenda's display-options sheet, as the agenda's filter button opens it: layout, completed and
 * archived items, upcoming classes, and the date filter with its reset.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaSettingsSheetTest {
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val today = LocalDate.now()
    private val planner = Planner("p1", "School", null)

    private fun openSheet(): Triple<AppCompatActivity, MyApplication, AgendaViewModel> {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        runBlocking { app.plannerRepository.createPlanner(planner); app.plannerRepository.setSelectedPlannerId(planner.id) }
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.AGENDA.id).commit()
        val activity: AppCompatActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets the agenda screen and its menu finish setting up before the menu action is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Scoped to the activity, this returns the instance the agenda screen already uses; the
        // factory only matters if none exists yet.
        val agenda = ViewModelProvider(activity, EventViewModelFactory(app, app.eventRepository))[AgendaViewModel::class.java]
        // The agenda's toolbar action opens the sheet.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.action_filter))
        compose.waitForIdle()
        return Triple(activity, app, agenda)
    }

    @Test
    fun layoutAndShownItemsAreChosenAndKept() {
        val (_, app, agenda) = openSheet()

        compose.onNodeWithText("Board").performClick()
        // The switches: completed, archived (filter group), then upcoming classes.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onAllNodes(isToggleable())[2].performClick()
        compose.waitForIdle()

        // Each switch was clicked once, so these values are the reverse of the start state:
        // completed and archived were hidden, and upcoming classes were shown.
        val expected = AgendaViewModel.ViewState(ViewMode.BOARD, AgendaFilter.ALL,
            completedVisible = true, archivedVisible = true, showLessons = false)
        assertEquals(expected, agenda.viewState.value)
        // Kept in the preferences: the agenda opens with them next time.
        assertEquals(expected, AgendaViewModel(app, app.eventRepository).viewState.value)
    }

    @Test
    fun dateFilterOfTheListLayoutNarrowsTheAgendaAndResetRestoresIt() {
        val (_, app, agenda) = openSheet()
        // The events are added after the sheet is open, so the date filter narrows data the sheet
        // has not yet seen.
        runBlocking {
            app.eventRepository.insertEvent(ClassEvent("h1", planner, null, "Read chapter 3", today, null, false, null, null, null, null, null))
            app.eventRepository.insertEvent(ClassEvent("h2", planner, null, "Essay", today.plusDays(10), null, false, null, null, null, null, null))
        }
        agenda.setSelectedPlanner(planner)
        // Transformed LiveData computes only while observed, so this empty observer keeps
        // eventsByDate filled for the checks below.
        agenda.eventsByDate.observeForever { }

        // The date row shows only in the list layout; it opens the date filter sheet.
        compose.onNodeWithText("List").performClick()
        compose.onNodeWithText("Date").performClick()
        compose.onNodeWithText("Today").performClick()
        compose.waitForIdle()
        // Only the layout and filter are given, so every other field must still hold its default
        // value.
        assertEquals(AgendaViewModel.ViewState(ViewMode.LIST, AgendaFilter.TODAY), agenda.viewState.value)
        // The essay ten days out is left out, and only today's group remains.
        assertEquals(setOf(today), agenda.eventsByDate.value!!.keys)

        compose.onNodeWithText("Reset").performClick()
        compose.waitForIdle()
        // Reset brings every field back to ViewState's defaults, including the layout that was
        // switched to List.
        assertEquals(AgendaViewModel.ViewState(), agenda.viewState.value)
        // Both dates return once the filter is cleared; containsAll allows other groups to be
        // present.
        assertTrue(agenda.eventsByDate.value!!.keys.containsAll(listOf(today, today.plusDays(10))))
    }
}
