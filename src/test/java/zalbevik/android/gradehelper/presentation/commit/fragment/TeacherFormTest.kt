/*
 * Hosts the teacher form in a bare themed activity, types into its RecyclerView rows and triggers
 * a save by sending a fragment result under "action_key". A planner is created and selected before
 * each test, and the asserts read MyApplication's teacher repository filtered by that planner's
 * id. The form is opened with entity type 7 alone for a new teacher, or with an entity_id for a
 * stored one. The last test recreates the activity between typing and saving to show the typed
 * text survives.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * The teacher form (entity type 7) adds a teacher to the selected planner, refuses
 * one without a last name, and edits a stored one; read back from MyApplication's repository.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherFormTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-teachers", "School", null)

    @Before
    fun selectPlanner() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        Unit
    }

    /**
     * Thirty passes of running the looper with short sleeps let background work post its results
     * back; this is a fixed count, not a wait on a condition.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun open(vararg args: Pair<String, Any?>): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val form = TeacherCommitFragment().apply { arguments = bundleOf(*args) }
        // commitNow adds the form at once, so its views exist before the idle loop and the
        // lookups.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        idle()
        return activity
    }

    /** Types into the form's row at [position] (1 first name, 2 last name). */
    private fun type(activity: AppCompatActivity, position: Int, text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The tall layout lets rows up to position 2 be bound, so their view holders exist.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<EditText>(R.id.et_input).setText(text)
    }

    private fun save(activity: AppCompatActivity, action: Int) {
        // These tests send action 0 after filling a new form and 1 after editing a stored teacher.
        activity.supportFragmentManager.setFragmentResult("action_key", bundleOf("action" to action))
        idle()
    }

    @Test
    fun addsATeacherAndRefusesOneWithoutALastName() {
        val activity = open("entity_type" to 7)
        type(activity, 1, "Ada")
        save(activity, 0)
        // With only a first name typed the save stores nothing for this planner.
        assertTrue(app.teacherRepository.teachersFrom().none { it.planner?.id == planner.id })

        type(activity, 2, "Lovelace")
        save(activity, 0)

        // single fails if the second save stored no teacher or more than one.
        val stored = app.teacherRepository.teachersFrom().single { it.planner?.id == planner.id }
        assertEquals("Ada", stored.firstName)
        assertEquals("Lovelace", stored.lastName)
    }

    @Test
    fun editsAStoredTeacher() {
        runBlocking { app.teacherRepository.addTeacher(Teacher("t1", planner, "Ada", "Byron", false, null, null, null)) }
        val activity = open("entity_type" to 7, "entity_id" to "t1")
        type(activity, 2, "Lovelace")
        // Only the last name is typed, so the stored first name must stay as it was.
        save(activity, 1)

        val stored = app.teacherRepository.findTeacher(planner.id, "t1")!!
        assertEquals("Ada", stored.firstName)
        assertEquals("Lovelace", stored.lastName)
    }

    @Test
    fun keepsEditsWhenRecreated() {
        runBlocking { app.teacherRepository.addTeacher(Teacher("t2", planner, "Ada", "Byron", false, null, null, null)) }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().setTheme(R.style.AppTheme)
        val form = TeacherCommitFragment().apply { arguments = bundleOf("entity_type" to 7, "entity_id" to "t2") }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        idle()
        type(controller.get(), 2, "Lovelace")
        // A rotation recreates the activity and the form
        controller.recreate()
        idle()
        // controller.get() now returns the rebuilt activity, with the form restored by its
        // fragment manager.
        save(controller.get(), 1)

        assertEquals("Lovelace", app.teacherRepository.findTeacher(planner.id, "t2")!!.lastName)
    }
}
