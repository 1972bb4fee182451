/*
 * Goes from the grading system chooser to the grades list. It stores a planner marked selected and
 * one grade of 60 out of 100, picks the letter system in GradingSystemChooserActivity and confirms
 * it, and checks the identifier saved under pref_grade_helper_identifier. It then hosts
 * PlannerFragment in a bare AppCompatActivity to see that grade shown as a letter, so the second
 * half depends on the preference the first half wrote.
 */
package zalbevik.android.gradehelper.utilities.gradehelper

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.grade.sort.PlannerFragment
import app.planner.data.Grade
import app.settings.callbacks.PreferencesHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** Choosing the grading system: the choice is kept and the grades show in it. */
@RunWith(RobolectricTestRunner::class)
class GradingSystemChooserTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun lettersChosenInTheChooserShowOnTheGradesScreen() {
        val planner = Planner("p-scale", "School", null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            // A grade of 60 out of 100, expected to show as B-, as 60 percent does in
            // GradeScaleTest.
            app.gradeRepository.insertGrade(Grade("g1", planner, null, null, 60.0, 100.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2024, 10, 1), null))
        }

        val chooser = Robolectric.buildActivity(GradingSystemChooserActivity::class.java).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerView)
        // A tall layout so position 10, the last row, has a view holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The last row is the letter system; it asks before applying the choice
        val row = list.findViewHolderForAdapterPosition(10)!!.itemView
        // Guards the index used: position 10 of GradeScale's list must be the letter system for
        // the clicked row to be it.
        assertEquals("alphabetical_asc", (GradeScale.getAllSystemBundles(app)[10] as android.os.Bundle).getString("Identifier"))
        row.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Lets the confirmed choice be saved before the preference is read.
        idle()
        assertEquals("alphabetical_asc", PreferencesHelper.getPreferences(app).getString("pref_grade_helper_identifier", null))

        // A plain activity hosts the fragment under android.R.id.content; commitNow adds it at
        // once, so its views exist before the looper is pumped.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PlannerFragment::class.java, null).commitNow()
        idle()
        val grades = activity.findViewById<RecyclerView>(R.id.recycler)
        grades.measure(0, 0); grades.layout(0, 0, 1080, 4000)
        // The first grade row's tvGrade shows the letter for the stored grade.
        assertEquals("B-", grades.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvGrade).text.toString())
    }
}
