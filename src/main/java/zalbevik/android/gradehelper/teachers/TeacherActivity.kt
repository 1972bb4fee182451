/*
 * The activity and TeacherFragment share one TeacherPlannerViewModel scoped to the activity.
 * onCreate selects the teacher from the entity_id extra and then adds the fragment, but only on a
 * fresh start. The toolbar menu works through the same view model: edit opens a dialog through
 * showFromActivity with the selected teacher's id, and delete runs deleteSelectedTeacher in a
 * coroutine and closes the screen only when it returns true.
 */
package zalbevik.android.gradehelper.teachers

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.planner.PlannerTeacherViewModelFactory
import app.planner.TeacherPlannerViewModel
import app.ui.binding.TeacherActivityBinding
import app.ui.dialog.showFromActivity
import kotlinx.coroutines.launch
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * Shows the teacher whose id comes in the "entity_id" extra, with edit and delete in the toolbar.
 */
class TeacherActivity : AppCompatActivity() {

    // TeacherFragment reads the same activity-scoped instance
    private val viewModel: TeacherPlannerViewModel by viewModels {
        PlannerTeacherViewModelFactory(
            application,
            (application as MyApplication).plannerRepository,
            (application as MyApplication).teacherRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TeacherActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs on every creation, recreation included, and selects nothing when the extra is
        // absent.
        intent.getStringExtra("entity_id")?.let { viewModel.selectTeacher(it) }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.teacher_fragment, TeacherFragment::class.java, null)
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_teacher, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        R.id.action_edit -> {
            // The id is read at tap time, so the bundle carries null if no teacher has been loaded
            // into the view model yet.
            showFromActivity(bundleOf("entity_type" to 7, "entity_id" to viewModel.selectedTeacher.value?.id))
            true
        }
        R.id.action_delete -> {
            lifecycleScope.launch {
                if (viewModel.deleteSelectedTeacher()) finish()
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
