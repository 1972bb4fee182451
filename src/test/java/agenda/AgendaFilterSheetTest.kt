package agenda

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.planner.AgendaViewModel
import app.planner.AgendaViewModel.AgendaFilter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * The agenda's date filter sheet (job 2): a chosen range becomes the agenda's filter and is kept in
 * the preferences; choosing "All" resets it.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaFilterSheetTest {
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    @Test
    fun chosenRangeIsStoredAndAllResetsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val app = activity.application as MyApplication

        FilteringBottomSheetFragment().show(activity.supportFragmentManager, "filter")
        compose.onNodeWithText("Next 7 days").performClick()
        compose.waitForIdle()

        val agenda = ViewModelProvider(activity)[AgendaViewModel::class.java]
        assertEquals(AgendaFilter.NEXT_7_DAYS, agenda.viewState.value!!.selectedFilter)
        // Kept in the preferences: a new agenda starts with it.
        assertEquals(AgendaFilter.NEXT_7_DAYS,
            AgendaViewModel(app, app.eventRepository).viewState.value!!.selectedFilter)

        FilteringBottomSheetFragment().show(activity.supportFragmentManager, "filter")
        compose.onNodeWithText("All").performClick()
        compose.waitForIdle()
        assertEquals(AgendaFilter.ALL, agenda.viewState.value!!.selectedFilter)
    }
}
