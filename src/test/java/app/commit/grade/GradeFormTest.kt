/*
 * Seeds a planner with one term and one subject, then hosts GradeCommitFragment in a bare
 * AppCompatActivity with arguments. Saving is triggered by sending the fragment result the host
 * would send. open builds the host and the form, save posts the "action_key" result and idles, and
 * the assertions then read the grade repository directly. The @Before seeding runs ahead of each
 * open, so the form's loads find the planner, term and subject.
 */
package app.commit.grade

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.planner.PlannerFormViewModel
import app.planner.data.Grade
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * The grade form adds a grade in the term the FAB passes and edits a stored one;
 * the host's save action stores it in the grade repository that MyApplication builds.
 */
@RunWith(RobolectricTestRunner::class)
class GradeFormTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-form", "School", null)
    /**
     * Id 1L is the value passed as term_id when adding, so the stored grade's term can be checked
     * against it.
     */
    private val term = Term(1L, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
    private val maths = Subject("s1", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null)

    @Before
    fun plannerWithTermAndSubject() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.termRepository.replaceTerms(planner.id, listOf(term))
        app.subjectRepository.saveSubject(maths)
        Unit
    }

    /**
     * Thirty passes over the main looper's queued tasks, with short sleeps so background work can
     * post its results back.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun open(vararg args: Pair<String, Any?>): Pair<AppCompatActivity, GradeCommitFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val form = GradeCommitFragment().apply { arguments = bundleOf(*args) }
        // commitNow attaches the form synchronously, before idle lets its loads run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        idle()
        return activity to form
    }

    private fun save(activity: AppCompatActivity, action: Int) {
        // The form reads the action code from this bundle; the tests pass 0 when adding and 1 when
        // editing.
        activity.supportFragmentManager.setFragmentResult("action_key", bundleOf("action" to action))
        idle()
    }

    @Test
    fun addsAGradeInTheFabsTermAndRefusesOneWithoutAMark() {
        val (activity, form) = open("entity_type" to 0, "term_id" to 1L)
        // The subject picker hands its choice to the view model.
        ViewModelProvider(form)[PlannerFormViewModel::class.java].loadSubject("s1")
        idle()

        // Saving with no mark shows the error icon and stores nothing.
        save(activity, 0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_grade_error).visibility)
        assertEquals(emptyList<Grade>(), app.gradeRepository.getGradesBySource(null))

        activity.findViewById<EditText>(R.id.etMark).setText("8.5")
        activity.findViewById<EditText>(R.id.etWeight).setText("50")
        // With a mark of 8.5 and 50 in the weight field, the stored grade has score 8.5 and
        // maxScore 50.0. Subject, term and planner come from the view model, the argument and the
        // selected planner respectively.
        save(activity, 0)

        val stored = app.gradeRepository.getGradesBySource(null).single()
        assertEquals(8.5, stored.score, 0.0)
        assertEquals(50.0, stored.maxScore, 0.0)
        assertEquals("s1", stored.subject?.id)
        assertEquals(1L, stored.term?.id)
        assertEquals(planner.id, stored.planner?.id)
    }

    @Test
    fun editsAStoredGrade() {
        runBlocking {
            // Existing grade g1: score 6.0 out of 100.0, ORAL, no note.
            app.gradeRepository.insertGrade(Grade("g1", planner, maths, term, 6.0, 100.0, Grade.GradeType.ORAL, null, LocalDate.of(2024, 10, 1), null))
        }
        val (activity, _) = open("entity_type" to 0, "entity_id" to "g1")
        // The form shows the stored score as Double text, "6.0".
        assertEquals("6.0", activity.findViewById<EditText>(R.id.etMark).text.toString())

        activity.findViewById<EditText>(R.id.etMark).setText("7")
        save(activity, 1)

        // single() shows the save updated g1 in place instead of adding a second grade; the type
        // and the null note are kept.
        val stored = app.gradeRepository.getGradesBySource(null).single()
        assertEquals("g1", stored.id)
        assertEquals(7.0, stored.score, 0.0)
        assertEquals(Grade.GradeType.ORAL, stored.gradeType)
        assertNull(stored.note)
    }
}
