package app.grade.sort

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import agenda.ResetComposeChoreographerRule
import app.planner.data.Grade
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** GRADES: the sort sheet orders the grades, the term sheet switches the term. */
@RunWith(RobolectricTestRunner::class)
class GradeSheetsTest {
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun shownScores(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvGrade).text.toString()
        }
    }

    @Test
    fun sortSheetOrdersAndTermSheetSwitchesTheTerm() {
        val planner = Planner("p-sheets", "School", null)
        val autumn = Term(1L, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
        val spring = Term(2L, planner, "Spring", LocalDate.of(2025, 2, 1), LocalDate.of(2025, 6, 30))
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.termRepository.replaceTerms(planner.id, listOf(autumn, spring))
            app.gradeRepository.insertGrade(Grade("g1", planner, null, autumn, 60.0, 100.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2024, 10, 1), null))
            app.gradeRepository.insertGrade(Grade("g2", planner, null, autumn, 90.0, 100.0, Grade.GradeType.ORAL, null, LocalDate.of(2024, 11, 1), null))
            app.gradeRepository.insertGrade(Grade("g3", planner, null, spring, 75.0, 100.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2025, 3, 1), null))
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PlannerFragment::class.java, null).commitNow()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)

        SortBottomSheetFragment2().show(activity.supportFragmentManager, "sort")
        compose.onNodeWithText("Higher").performClick()
        idle()
        assertEquals(listOf("9", "7.5", "6"), shownScores(list))

        SortBottomSheetFragment().show(activity.supportFragmentManager, "terms")
        compose.onNodeWithText("Autumn").performClick()
        idle()
        assertEquals(listOf("9", "6"), shownScores(list))
        assertEquals("Autumn", activity.findViewById<TextView>(R.id.selectionText).text.toString())
    }
}
