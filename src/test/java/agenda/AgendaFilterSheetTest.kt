/*
 * Opens the agenda's date filter sheet by tapping the date card, picks "Next 7 days", then reopens
 * the sheet and picks "All". The activity's AgendaViewModel must report each choice. A newly built
 * AgendaViewModel must also start with the stored range, which shows the choice outlived the view
 * model. Sheet options are found by their visible English text.
 */
package agenda

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.settings.callbacks.PreferencesHelper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.planner.AgendaViewModel
import app.planner.AgendaViewModel.AgendaFilter
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration

/**
 * The agenda's date filter sheet, opened from the date card of MainActivity's AGENDA: a
 * chosen range becomes the agenda's filter and is kept in the preferences; choosing "All" resets it.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaFilterSheetTest {
    /**
     * The lower order makes this the outer rule, so it is set up before the compose rule and torn
     * down after it.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    /**
     * An empty compose rule launches no activity of its own; it finds the compose content shown in
     * the activity that Robolectric starts here.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    private fun startOnAgenda(): MainActivity {
        val planner = Planner("p1", "School", null)
        runBlocking { app.plannerRepository.createPlanner(planner); app.plannerRepository.setSelectedPlannerId(planner.id) }
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.AGENDA.id).commit()
        // Two seconds of looper time let the agenda finish showing before the test taps the card.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
    }

    @Test
    fun chosenRangeIsStoredAndAllResetsIt() {
        val activity = startOnAgenda()

        // Tapping the card opens the sheet whose options are then clicked by text.
        activity.findViewById<View>(R.id.selectionCard).performClick()
        compose.onNodeWithText("Next 7 days").performClick()
        compose.waitForIdle()

        val agenda = ViewModelProvider(activity)[AgendaViewModel::class.java]
        // The !! fails the test with NullPointerException if the view model has no state yet.
        assertEquals(AgendaFilter.NEXT_7_DAYS, agenda.viewState.value!!.selectedFilter)
        // Kept in the preferences: a new agenda starts with it.
        assertEquals(AgendaFilter.NEXT_7_DAYS,
            AgendaViewModel(app, app.eventRepository).viewState.value!!.selectedFilter)

        // The sheet is opened again for the second choice.
        activity.findViewById<View>(R.id.selectionCard).performClick()
        compose.onNodeWithText("All").performClick()
        compose.waitForIdle()
        // The view model already held must reflect the reset too.
        assertEquals(AgendaFilter.ALL, agenda.viewState.value!!.selectedFilter)
    }
}
