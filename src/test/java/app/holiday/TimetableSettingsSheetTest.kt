/*
 * Covers two flows in TimetableFragment's Compose settings sheet, driven through the compose rule
 * while the fragment runs under Robolectric. The first flow stores a local timetable, opens the
 * sheet from the options menu, toggles display settings and checks what lands in the shared
 * preferences, then resets and checks that the keys are removed. The second flow signs in as an
 * owner, who creates a shared timetable with two lessons and an invitation. It then signs in as a
 * guest, who opens MainActivity through the invitation link, accepts, picks the shared timetable
 * in the sheet and sees its lessons in the week grid. Firestore persistence and sign-in are
 * cleared after each test.
 */
package app.holiday

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.core.app.ApplicationProvider
import app.attendance.LessonRepository.CollaborativeLessonWithOccurrences
import app.settings.callbacks.PreferencesHelper
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import timetable.WeekTimetableFragment
import timetable.dialog.ResetComposeChoreographerRule
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLessonOccurrence
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.presentation.timetable.layout.TimetableLayout
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * TIMETABLE's settings sheet: day view, weekend days and rooms are chosen and kept; reset puts them back.
 * A guest who accepted an invitation selects the shared timetable there.
 */
@RunWith(RobolectricTestRunner::class)
class TimetableSettingsSheetTest {
    /**
     * In JUnit a lower order is outer, so the reset rule wraps the compose rule.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    /**
     * An empty compose rule launches nothing; it finds the Compose content of whichever activity
     * the test builds.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p1", "School", null)

    @After
    fun emptyServer() {
        // Clearing local persistence and signing out keeps one test's documents and user from
        // carrying into the next.
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Stores a planner with one weekly timetable and selects both, blocking until they are
     * written.
     */
    private fun storeLocalTimetable() {
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.timetableRepository.insertTimetable(Timetable("tt1", planner, "Main", 0, Timetable.TimeFormat.HOUR, 6, null,
                Timetable.Scheduling.WEEKLY, null, null, 1, LocalDate.now(), 0, mapOf(), 0, LocalDate.now(), listOf()))
            app.timetableRepository.setSelectedTimetableId("tt1")
        }
    }

    @Test
    fun displaySettingsFromTheTimetableMenu() {
        storeLocalTimetable()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TimetableFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, null).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Calling the handler directly with a RoboMenuItem opens the sheet without inflating a
        // real menu.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.action_settings))
        compose.waitForIdle()

        compose.onNodeWithText("Day view").performClick()
        compose.onNodeWithText("Saturday").performClick()
        compose.onNodeWithText("Sunday").performClick()
        compose.onNodeWithText("Show rooms").performClick()
        compose.waitForIdle()
        val prefs = PreferencesHelper.getPreferences(app)
        assertEquals("DAY", prefs.getString("timetable_view_mode", null))
        // getBoolean defaults to true here, so a key that was never written would fail the check;
        // all three must have been stored as false.
        assertEquals(listOf(false, false, false), listOf("saturdayEnabled", "sundayEnabled", "timetable_show_location").map { prefs.getBoolean(it, true) })
        // The child tagged with WeekTimetableFragment's simple name is still attached after the
        // switches.
        assertNotNull(fragment.childFragmentManager.findFragmentByTag(WeekTimetableFragment::class.simpleName))

        // Reset asks first, then the weekend and rooms show again
        compose.onNodeWithText("Restore display settings").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        compose.waitForIdle()
        // Reset removes the three keys rather than writing true, so contains is false for each.
        assertEquals(listOf(false, false, false), listOf("saturdayEnabled", "sundayEnabled", "timetable_show_location").map { prefs.contains(it) })
    }

    /**
     * Idles the main looper, then reads, and returns the first non-null value; after 300 tries
     * with 10 ms sleeps it fails with "not shown".
     */
    private fun <T : Any> await(read: () -> T?): T {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); read()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("not shown")
    }

    @Test
    fun guestSelectsTheSharedTimetableAfterAcceptingTheInvitation() {
        storeLocalTimetable()
        val today = LocalDate.now()
        val auth = FirebaseAuth.getInstance()
        // Signed in with the owner uid, so the shared timetable and the invitation are created
        // under it.
        auth.signInTestUser("owner", "Olivia", "olivia@example.com")
        val token = runBlocking {
            // The shared timetable wraps a local Timetable with no planner; the id returned by
            // createTimetable is written back so that the lessons and the invitation refer to it.
            val shared = CollaborativeTimetable(Timetable("local", null, "Class 9b", 0, Timetable.TimeFormat.PERIOD, 6, null,
                Timetable.Scheduling.WEEKLY, null, null, 1, today, 0, mapOf(), 0, today, listOf()))
            shared.id = app.collaborativeTimetableRepository.createTimetable(shared)!!
            // Two lessons with empty ids, Maths in period 1 and History in period 3, each with one
            // occurrence dated today.
            app.lessonRepository.insertCollaborativeLessons(listOf("Maths" to 1, "History" to 3).map { (title, period) ->
                CollaborativeLessonWithOccurrences(CollaborativeLesson("", shared, null, title, null, null, null, createdOn = null),
                    listOf(CollaborativeLessonOccurrence("", null, today, 0, -1, null, null, period, period, true, null, null)))
            })
            // The value returned for the invitation becomes the token in the link below.
            app.collaborativeTimetableRepository.createInvitation(shared.id)!!
        }

        // Switches to the guest uid before the activity starts, so the acceptance is made as the
        // guest.
        auth.signInTestUser("guest", "Gus", "gus@example.com")
        // Written before the activity is built so setup() starts with these values; the start
        // screen is TIMETABLE.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.TIMETABLE.id).commit()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://studyapp.example/invite/$token"))
        // The link is the launching intent, so MainActivity sees the invitation as it starts.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        // Unit.takeIf turns "an Accept node exists" into a non-null value for await.
        await { Unit.takeIf { compose.onAllNodesWithText("Accept").fetchSemanticsNodes().isNotEmpty() } }
        compose.onNodeWithText("Accept").performClick()
        // Waits until the repository's flow holds exactly one timetable whose roles include
        // "guest".
        await { app.collaborativeTimetableRepository.timetablesFlow.value?.singleOrNull()?.takeIf { "guest" in it.roles } }

        // onMenuItemSelected on the options panel routes the settings item through the activity's
        // normal options-item dispatch.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.action_settings))
        compose.waitForIdle()
        compose.onNodeWithText("Join a shared timetable").assertExists()
        // Choosing the shared timetable by name makes it the one the week view shows.
        compose.onNodeWithText("Class 9b").performClick()

        // The week view shows the owner's two lessons
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        val shown = await {
            // The current page's grid, measured at its full height, returns null until both lesson
            // tiles exist, as in shownSubjects of the screen test.
            val grid = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
                ?.itemView?.findViewById<TimetableLayout>(R.id.timetable_layout) ?: return@await null
            grid.measure(View.MeasureSpec.makeMeasureSpec(1032, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            grid.layout(0, 0, grid.measuredWidth, grid.measuredHeight)
            (0 until grid.childCount).map { grid.getChildAt(it) }.filterIsInstance<LinearLayout>()
                .map { (it.getChildAt(0) as TextView).text.toString() }.takeIf { it.size == 2 }
        }
        assertEquals(listOf("History", "Maths"), shown.sorted())
    }
}
