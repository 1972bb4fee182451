/*
 * Shows one subject's dashboard. The subject id and optional term id from the intent go into an
 * activity-scoped PlannerViewModel3, whose factory is built from the application's repositories.
 * The title follows the subject name the view model publishes. The dashboard fragment is added
 * once, on first creation, and reads the same view model. The floating button opens an add dialog
 * for the current term, and the toolbar's up arrow closes the screen.
 */
package zalbevik.android.gradehelper

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.planner.OverviewViewModelFactory
import app.planner.PlannerViewModel3
import app.ui.binding.SubjectActivityBinding
import app.ui.dialog.showFromActivity
import zalbevik.android.gradehelper.subjects.SubjectDashboardFragment
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * The dashboard of the subject whose id comes in the "key_subject" extra, for the term in
 * "key_term" (none: the dashboard picks one); the button adds a grade. Missing: written from
 * SubjectsFragment's intent and SubjectActivityBinding.
 */
class SubjectActivity : AppCompatActivity() {

    // SubjectDashboardFragment reads the same activity-scoped instance
    private val viewModel: PlannerViewModel3 by viewModels {
        // The application must be MyApplication; the cast fails otherwise.
        val app = application as MyApplication
        OverviewViewModelFactory(app, app.plannerRepository, app.termRepository, app.subjectRepository, app.gradeRepository,
            app.eventRepository, app.timetableRepository, app.lessonRepository, app.holidayRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SubjectActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each id is set only when its extra is present. A key_term extra that is not a Long fails
        // the cast.
        intent.getStringExtra("key_subject")?.let { viewModel.setSubjectId(it) }
        (intent.getSerializableExtra("key_term") as Long?)?.let { viewModel.setTermId(it) }
        // A null subject gives an empty title.
        viewModel.subjectsOfTerm.observe(this) { title = it?.name ?: "" }
        binding.fab.setOnClickListener {
            // The term id is read at click time, so the dialog gets the term selected then. With
            // no term, term_id is left out of the bundle.
            val termId = viewModel.termIdInputLiveData.value
            showFromActivity(if (termId != null) bundleOf("entity_type" to 0, "term_id" to termId) else bundleOf("entity_type" to 0))
        }
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second dashboard.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SubjectDashboardFragment::class.java, null)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Up finishes this activity instead of navigating to a parent.
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
