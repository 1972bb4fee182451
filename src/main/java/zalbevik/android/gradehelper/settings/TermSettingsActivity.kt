/*
 * Lists the selected planner's terms through PlannerViewModel4 in a TermsAdapter in config mode,
 * next to a switch stored under pref_auto_term. The adapter reports its selection count through
 * onSelectionCountChanged, which stores the count and rebuilds the options menu, so the delete
 * action appears only while at least one term is selected. Deleting removes the selected rows from
 * the adapter at once and then deletes them from the term repository in a coroutine. Apply saves
 * the adapter's whole current list through the view model and finishes unless the save reports
 * false.
 */
package zalbevik.android.gradehelper.settings

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.calendar.TermsAdapter
import app.planner.PlannerViewModel4
import app.planner.PlannerViewModelFactory2
import app.settings.callbacks.PreferencesHelper
import app.ui.binding.TermSettingsBinding
import kotlinx.coroutines.launch
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * The terms of the selected planner: change, add and apply them; the switch picks the current term
 * by date on the grade screens. Terms selected by a long tap are deleted from the toolbar.
 */
class TermSettingsActivity : AppCompatActivity() {

    /**
     * Created lazily on first access, using the factory below, which hands the application's
     * planner and term repositories to the view model.
     */
    private val viewModel: PlannerViewModel4 by viewModels { createViewModelFactory() }

    private lateinit var binding: TermSettingsBinding
    private lateinit var adapter: TermsAdapter
    private var selectionCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TermSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        adapter = TermsAdapter(this, supportFragmentManager, TermsAdapter.Mode.CONFIG, ::onSelectionCountChanged)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        val preferences = PreferencesHelper.getPreferences(this)
        // Defaults to true when the key was never written; the value is set before the listener is
        // attached, so loading it does not write it back.
        binding.autoSwitch.isChecked = preferences.getBoolean("pref_auto_term", true)
        binding.autoSwitch.setOnCheckedChangeListener(::onAutoTermCheckedChanged)
        binding.btApply.setOnClickListener { handleApplyClick() }

        // A null emission clears the list rather than leaving the previous rows in place.
        viewModel.terms.observe(this) { terms -> adapter.setItems(terms ?: emptyList()) }
    }

    private fun createViewModelFactory() = PlannerViewModelFactory2(
        application,
        (application as MyApplication).plannerRepository,
        (application as MyApplication).termRepository
    )

    private fun onAutoTermCheckedChanged(button: CompoundButton, checked: Boolean) {
        PreferencesHelper.getPreferences(this).edit { putBoolean("pref_auto_term", checked) }
    }

    private fun onSelectionCountChanged(count: Int) {
        selectionCount = count
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With no selection the menu stays empty but true is still returned; invalidateOptionsMenu
        // in onSelectionCountChanged makes this method run again.
        if (selectionCount > 0) menuInflater.inflate(R.menu.term_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_delete) return super.onOptionsItemSelected(item)
        // The rows leave the list first; the repository delete runs afterwards by term id, against
        // the planner selected at that moment.
        val removed = adapter.removeSelected()
        lifecycleScope.launch {
            val app = application as MyApplication
            app.termRepository.deleteTerms(app.plannerRepository.getSelectedPlannerId(), removed.map { it.id })
        }
        return true
    }

    private fun handleApplyClick() {
        lifecycleScope.launch {
            val saved = viewModel.saveTermsForPlanner(adapter.getItems())
            // Only an explicit false shows the error toast; any other result closes the screen.
            if (saved == false) {
                Toast.makeText(this@TermSettingsActivity, R.string.message_error, Toast.LENGTH_SHORT).show()
            } else {
                finish()
            }
        }
    }
}
