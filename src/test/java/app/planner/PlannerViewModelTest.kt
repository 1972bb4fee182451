/*
 * Checks that PlannerViewModel, built through ViewModelFactory2 in a fresh ViewModelStore,
 * replaces a selected planner id that names no planner and then follows a change of the selected
 * id. The names that getPlanners emits are collected with observeForever. idle drains the main
 * looper between steps, so the asynchronous repository updates are seen before each assertion.
 */
package app.planner

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication

/** Planners: the shared view model follows the selected planner and repairs a stale selection. */
@RunWith(RobolectricTestRunner::class)
class PlannerViewModelTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    /**
     * Forty rounds of looper idling with 10 ms sleeps give background work about 400 ms to post
     * its results.
     */
    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun switchingPlannersAndAStaleSelectionFallsBackToAnExistingPlanner() {
        runBlocking { app.plannerRepository.createPlanner(Planner("p1", "School", null)) }
        // No planner has this id, so the view model has to fall back to p1, the only planner that
        // exists.
        app.plannerRepository.setSelectedPlannerId("deleted-planner")
        val viewModel = ViewModelProvider(ViewModelStore(), ViewModelFactory2(app, app.plannerRepository, app.eventRepository,
            app.timetableRepository, app.collaborativeTimetableRepository, app.lessonRepository, app.holidayRepository))[PlannerViewModel::class.java]
        val shown = mutableListOf<String>()
        viewModel.getPlanners().observeForever { shown.add(it.name) }
        idle()
        assertEquals("p1", app.plannerRepository.getSelectedPlannerId())
        assertEquals("School", shown.last())

        // Switch to a second planner
        runBlocking { app.plannerRepository.createPlanner(Planner("p2", "Music", null)) }
        // Lets the creation of p2 settle before the selection is switched to it.
        idle()
        app.plannerRepository.setSelectedPlannerId("p2")
        idle()
        assertEquals("Music", shown.last())
        assertEquals("p2", app.plannerRepository.getSelectedPlannerId())
    }
}
