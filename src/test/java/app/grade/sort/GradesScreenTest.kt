/*
 * Drives the grades screen inside MainActivity with a planner that has two terms, two subjects and
 * four grades, then reads the scores the grade list shows. Setup writes the data through the
 * application's repositories. It then sets the preferences that skip first setup and open GRADES
 * by default, both before the activity is built. Each check runs idle first so the repository
 * updates and Compose sheets settle, then forces a layout so every row is bound.
 */
package app.grade.sort

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import agenda.ResetComposeChoreographerRule
import app.planner.data.Grade
import app.settings.callbacks.PreferencesHelper
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Duration
import java.time.LocalDate

/** GRADES from MainActivity: the toolbar's Sort sheet orders the grades, the selection card's term sheet switches the term. */
@RunWith(RobolectricTestRunner::class)
class GradesScreenTest {
    /**
     * The choreographer reset rule runs first, outside the Compose rule; the empty Compose rule
     * launches no activity, so the test builds MainActivity itself.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private lateinit var activity: MainActivity

    @Before
    fun openGrades() {
        val planner = Planner("p-grades", "School", null)
        val autumn = Term(1L, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
        val spring = Term(2L, planner, "Spring", LocalDate.of(2025, 2, 1), LocalDate.of(2025, 6, 30))
        val maths = Subject("s1", planner, listOf(autumn, spring), null, emptyMap(), "Maths", 0, null, null, null)
        val art = Subject("s2", planner, listOf(autumn, spring), null, emptyMap(), "Art", 0, null, null, null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            // The planner has to be selected for the screen to show its grades.
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.termRepository.replaceTerms(planner.id, listOf(autumn, spring))
            app.subjectRepository.saveSubjects(listOf(maths, art), false)
            // Scores are out of 100 and the list shows them out of ten, so 60 appears as "6" and
            // 75 as "7.5".
            app.gradeRepository.insertGrade(Grade("g1", planner, maths, autumn, 60.0, 100.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2024, 10, 1), null))
            app.gradeRepository.insertGrade(Grade("g2", planner, art, autumn, 90.0, 100.0, Grade.GradeType.ORAL, null, LocalDate.of(2024, 11, 1), null))
            app.gradeRepository.insertGrade(Grade("g3", planner, maths, spring, 75.0, 100.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2025, 3, 1), null))
            app.gradeRepository.insertGrade(Grade("g4", planner, art, spring, 80.0, 100.0, Grade.GradeType.ORAL, null, LocalDate.of(2025, 4, 1), null))
        }
        // commit writes synchronously, so MainActivity reads these values when it is built on the
        // next line.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.GRADES.id).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * Advances the main looper by 400 ms ten times, four seconds of simulated time, with short
     * real sleeps for the work that runs off the main thread.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); Thread.sleep(20) }

    private fun shownScores(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        // A tall layout binds all four rows; findViewHolderForAdapterPosition returns null for a
        // row that was never laid out.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvGrade).text.toString()
        }
    }

    /**
     * Newest first gives the spring Art grade, the spring Maths grade, then autumn Art and autumn
     * Maths, that is 8, 7.5, 9 and 6.
     */
    @Test
    fun sortFromTheToolbarOrdersTheGrades() {
        // First the most recent
        assertEquals(listOf("8", "7.5", "9", "6"), shownScores())

        // Running the sort item opens a Compose sheet, and the option is found by its text.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_sort, 0)
        compose.onNodeWithText("Higher").performClick()
        idle()
        // Sorting by higher orders all four grades by score, highest first, across both terms.
        assertEquals(listOf("9", "8", "7.5", "6"), shownScores())
    }

    @Test
    fun selectionCardSwitchesTheTerm() {
        // The card opens a term sheet; picking Autumn leaves the two autumn grades, still newest
        // first, Art's 9 then Maths' 6.
        activity.findViewById<android.view.View>(R.id.selectionCard).performClick()
        compose.onNodeWithText("Autumn").performClick()
        idle()
        assertEquals(listOf("9", "6"), shownScores())
        // The card's label follows the chosen term.
        assertEquals("Autumn", activity.findViewById<TextView>(R.id.selectionText).text.toString())
    }
}
