/*
 * Tests the subject form in CommitActivity. A plain host activity calls showFromSupportActivity
 * with the extras, and the intent it starts is used to build the form. Before each test a planner
 * with one term and one teacher is stored and selected. The test fills fields, supplies the colour
 * as a fragment result, picks the teacher and term in their chooser sheets and commits. The saved
 * subject is then read back from the subject repository.
 */
package app.subjectedit

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import agenda.ResetComposeChoreographerRule
import app.ui.dialog.showFromSupportActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * The subject form in CommitActivity, opened as the FAB on GRADES/SUBJECTS does
 * (type 2) or from the subject list (type 2 with its id), with its teacher and term sheets
 * (app.subjectedit); read back from the subject repository that MyApplication builds.
 */
@RunWith(RobolectricTestRunner::class)
class SubjectFormTest {
    /**
     * The lower order makes this rule wrap the Compose rule.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-subjects", "School", null)
    /**
     * Id 1L is the value later asserted on the subject's terms.
     */
    private val autumn = Term(1L, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
    /**
     * Id "t1" is asserted on the saved teachers; the chooser lists the teacher by first and last
     * name.
     */
    private val ada = Teacher("t1", planner, "Ada", "Lovelace", false, null, null, null)

    @Before
    fun plannerWithTermAndTeacher() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        // Selects the planner so the form's choosers offer its term and teacher.
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.termRepository.replaceTerms(planner.id, listOf(autumn))
        app.teacherRepository.addTeacher(ada)
        Unit
    }

    /**
     * Thirty rounds of idling with 10 ms sleeps, about 300 ms, give background saves and loads
     * time to finish.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun open(vararg extras: Pair<String, Any?>): CommitActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The host only starts CommitActivity; its started intent, carrying the extras, is taken
        // next.
        host.showFromSupportActivity(bundleOf(*extras))
        // The form is built from that exact intent so it gets the extras as the app passes them.
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        return form
    }

    private fun commit(activity: CommitActivity) {
        activity.findViewById<View>(R.id.commit_button).performClick()
        idle()
    }

    /** Ticks [item] in the chooser sheet the button opened and confirms it. */
    private fun choose(activity: CommitActivity, button: Int, tag: String, item: String) {
        activity.findViewById<View>(button).performClick()
        idle()
        compose.onNodeWithText(item).performClick()
        idle()
        val sheet = activity.supportFragmentManager.fragments.first { it is SubjectEditFragment }
            .childFragmentManager.findFragmentByTag(tag) as DialogFragment
        sheet.requireView().findViewById<View>(R.id.fab_confirm).performClick()
        idle()
    }

    /**
     * Reads the stored subjects of the test planner.
     */
    private fun subjects() = app.subjectRepository.getSubjectsByPlanner(planner.id)

    @Test
    fun subjectIsRefusedWithoutNameThenAddedWithTeacherAndTerm() {
        // Type 2 with no entity_id opens an empty form for a new subject.
        val activity = open("entity_type" to 2)
        commit(activity)
        // With no name, commit shows the name error icon and stores nothing.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_name_error).visibility)
        assertTrue(subjects().isEmpty())

        activity.findViewById<EditText>(R.id.etName).setText("Physics")
        activity.findViewById<EditText>(R.id.etRoom).setText("B2")
        // The colour reaches the form as a "color_key" result on the activity's fragment manager,
        // without opening the colour sheet.
        activity.supportFragmentManager.setFragmentResult("color_key", bundleOf("color" to 0xFF2196F3.toInt()))
        choose(activity, R.id.btn_teacher, TeacherChooserBottomSheetFragment.TAG, "Ada Lovelace")
        choose(activity, R.id.btn_terms, TermChooserBottomSheetFragment.getClassTag(), "Autumn")
        // After confirming, the teacher label shows the chosen teacher's full name.
        assertEquals("Ada Lovelace", activity.findViewById<TextView>(R.id.tvTeacher).text.toString())
        commit(activity)

        val physics = subjects().single()
        assertEquals("Physics", physics.name)
        assertEquals("B2", physics.room)
        assertEquals(0xFF2196F3.toInt(), physics.color)
        assertEquals(listOf("t1"), physics.teachers!!.map { it.id })
        assertEquals(listOf(1L), physics.terms!!.map { it.id })
        // A successful save finishes the form.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun subjectOpenedFromTheListIsRenamedAndKeepsItsTeachers() {
        runBlocking {
            // Saved with the seeded term and teacher, name Maths and room A1.
            app.subjectRepository.saveSubject(Subject("s1", planner, listOf(autumn), listOf(ada), null, "Maths", 0xFF0000, "A1", null, null))
        }
        // entity_id loads the saved subject into the form.
        val activity = open("entity_type" to 2, "entity_id" to "s1")
        val name = activity.findViewById<EditText>(R.id.etName)
        assertEquals("Maths", name.text.toString())

        name.setText("Algebra")
        commit(activity)

        val algebra = subjects().single()
        // The same id shows the subject was updated in place rather than added anew.
        assertEquals("s1", algebra.id)
        assertEquals("Algebra", algebra.name)
        // Room, teachers and terms were not touched in the form and keep their stored values.
        assertEquals("A1", algebra.room)
        assertEquals(listOf("t1"), algebra.teachers!!.map { it.id })
        assertEquals(listOf(1L), algebra.terms!!.map { it.id })
    }
}
