package app.grade.sort

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.planner.GradeListViewModel
import app.planner.data.Grade
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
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
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** GRADES: the grades of the selected planner per term, sorted as chosen. */
@RunWith(RobolectricTestRunner::class)
class GradesScreenTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-grades", "School", null)
    private val first = Term(1L, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
    private val second = Term(2L, planner, "Spring", LocalDate.of(2025, 2, 1), LocalDate.of(2025, 6, 30))

    @Before
    fun storeGrades() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.termRepository.replaceTerms(planner.id, listOf(first, second))
        app.gradeRepository.insertGrade(Grade("g1", planner, null, first, 60.0, 100.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2024, 10, 1), null))
        app.gradeRepository.insertGrade(Grade("g2", planner, null, first, 90.0, 100.0, Grade.GradeType.ORAL, null, LocalDate.of(2024, 11, 1), null))
        app.gradeRepository.insertGrade(Grade("g3", planner, null, second, 75.0, 100.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2025, 3, 1), null))
        Unit
    }

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun shownDates(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString()
        }
    }

    @Test
    fun gradesPerTermInTheChosenOrder() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PlannerFragment::class.java, null).commitNow()
        idle()
        val viewModel = ViewModelProvider(activity)[GradeListViewModel::class.java]
        val list = activity.findViewById<RecyclerView>(R.id.recycler)
        val format = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(MyApplication.getLocale(app))
        fun date(d: LocalDate) = format.format(d)

        viewModel.selectSorting(PlannerFragment.OrderBy.RECENT)
        idle()
        assertEquals(listOf(date(LocalDate.of(2025, 3, 1)), date(LocalDate.of(2024, 11, 1)), date(LocalDate.of(2024, 10, 1))), shownDates(list))
        assertEquals(app.getString(R.string.label_all_terms), activity.findViewById<TextView>(R.id.selectionText).text.toString())

        // Switch to the first term, lowest grade first
        viewModel.setSelectedTermId(1L)
        viewModel.selectSorting(PlannerFragment.OrderBy.LOWER)
        idle()
        assertEquals(listOf(date(LocalDate.of(2024, 10, 1)), date(LocalDate.of(2024, 11, 1))), shownDates(list))
        assertEquals("Autumn", activity.findViewById<TextView>(R.id.selectionText).text.toString())
    }
}
