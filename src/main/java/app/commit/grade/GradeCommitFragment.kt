/*
 * Runs the grade form. Tapping a field opens a picker that writes into PlannerFormViewModel, and
 * the view model's LiveData fills the views back in. Saving is started from outside through
 * fragment results on the activity's fragment manager, so this fragment has no save button of its
 * own. commit validates the input, builds a Grade and either updates or inserts it, then dismisses
 * the parent dialog and may finish the activity. The view model outlives the view, so the form
 * state survives recreation while the binding does not.
 */
package app.commit.grade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.daytime.DatePickerBottomSheet
import app.planner.PlannerFormViewModel
import app.planner.PlannerViewModelFactory
import app.planner.data.DateTimeConverter
import app.planner.data.Grade
import app.ui.binding.GradeCommitBinding
import app.ui.extensions.capitalize
import app.ui.extensions.getDialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import kotlinx.coroutines.launch
import pickers.SubjectPickerDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.UUID

/**
 * Add/edit form of a grade (entity type 0 of app/commit/CommitHostFragment.kt; missing, written
 * from its binding, [PlannerFormViewModel] and the host's results): subject, term, mark, weight,
 * category, date and note. "entity_id" opens a stored grade, "term_id" (from the FAB) preselects
 * the term. The host's "action_key" result saves: 0 inserts, 1 updates.
 */
class GradeCommitFragment : Fragment() {

    private var binding: GradeCommitBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window throws.
     */
    private val requireBinding get() = binding!!

    /**
     * The factory takes the repositories from MyApplication, so the host activity's application
     * must be that class.
     */
    private val viewModel: PlannerFormViewModel by viewModels {
        val app = requireActivity().application as MyApplication
        PlannerViewModelFactory(app, app.plannerRepository, app.gradeRepository, app.subjectRepository, app.termRepository)
    }

    private val dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation. After recreation the view model already holds the loaded
        // grade and any edits, which a reload would overwrite.
        if (savedInstanceState == null) {
            arguments?.getString("entity_id")?.let { viewModel.loadGrade(it) }
            if (arguments?.containsKey("term_id") == true) viewModel.setTermId(requireArguments().getLong("term_id"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GradeCommitBinding.inflate(inflater, container, false)
        requireBinding.apply {
            btnSubject.setOnClickListener { showSubjectPicker() }
            btnTerm.setOnClickListener { showTermPicker() }
            btnCategory.setOnClickListener { showCategoryPicker() }
            btnDate.setOnClickListener {
                DatePickerBottomSheet().apply {
                    viewModel.date.value?.let { saveDate(it) }
                    saveTitle(getString(R.string.title_set_date))
                }.show(parentFragmentManager, "DatePickerBottomSheetDialog")
            }
            // Typing in the mark field hides the error mark that a failed save left there.
            etMark.doAfterTextChanged { ivGradeError.visibility = View.GONE }
            btnNote.doAfterTextChanged { viewModel.setNote(it.toString()) }
        }
        // Bound to viewLifecycleOwner, so the listeners stop with the view; a date string that
        // does not parse is ignored.
        activity?.supportFragmentManager?.setFragmentResultListener("DatePickerBottomSheetDialog_result", viewLifecycleOwner) { _, bundle ->
            DateTimeConverter.parseDate(bundle.getString("date"))?.let { viewModel.setDate(it) }
        }
        activity?.supportFragmentManager?.setFragmentResultListener("action_key", viewLifecycleOwner) { _, bundle ->
            val action = bundle.getInt("action")
            // Only actions 0 and 1 save; close_activity defaults to true when the bundle lacks it.
            if (action == 0 || action == 1) lifecycleScope.launch { commit(action == 1, bundle.getBoolean("close_activity", true)) }
        }
        observeViewModel()
        return requireBinding.root
    }

    private fun observeViewModel() {
        viewModel.subject.observe(viewLifecycleOwner) {
            requireBinding.ivSubjectError.visibility = View.GONE
            requireBinding.tvSubject.text = it?.name ?: ""
        }
        viewModel.selectedTermLive.observe(viewLifecycleOwner) {
            requireBinding.ivTermError.visibility = View.GONE
            requireBinding.tvTerm.text = it?.name ?: ""
        }
        // Terms and subjects are observed so the pickers find them loaded.
        viewModel.termsLive.observe(viewLifecycleOwner) {}
        viewModel.subjectsLive.observe(viewLifecycleOwner) {}
        viewModel.category.observe(viewLifecycleOwner) { requireBinding.tvCategory.setText(it.labelRes) }
        viewModel.date.observe(viewLifecycleOwner) { requireBinding.tvDate.text = dateFormat.format(it).capitalize() }
        viewModel.gradeWeight.observe(viewLifecycleOwner) { requireBinding.etMark.setText(it.toString()) }
        viewModel.gradeTarget.observe(viewLifecycleOwner) { requireBinding.etWeight.setText(it.toString()) }
        // The note field is filled only while it is blank. The field's own text watcher writes
        // back into note, so setting the text on every change would loop and reset the cursor.
        viewModel.note.observe(viewLifecycleOwner) { note ->
            if (requireBinding.btnNote.text.isBlank() && note != null) requireBinding.btnNote.text = note
        }
    }

    private fun showSubjectPicker() {
        val subjects = viewModel.subjectsLive.value ?: emptyList()
        SubjectPickerDialog.create(requireContext(), subjects, viewModel.subject.value?.id, getDialogBehavior(activity)) {
            viewModel.loadSubject(it)
        }.show()
    }

    private fun showTermPicker() {
        val terms = viewModel.termsLive.value ?: emptyList()
        MaterialDialog(requireContext(), getDialogBehavior(activity)).show {
            title(R.string.label_term)
            // initialSelection is -1 when no term matches, which leaves nothing checked.
            listItemsSingleChoice(
                items = terms.map { it.name ?: "" },
                initialSelection = terms.indexOfFirst { it.id == viewModel.selectedTermLive.value?.id }
            ) { _, index, _ -> viewModel.setTermId(terms[index].id) }
        }
    }

    private fun showCategoryPicker() {
        val types = Grade.GradeType.values()
        MaterialDialog(requireContext(), getDialogBehavior(activity)).show {
            title(R.string.title_category)
            // indexOf gives -1 for a null category, so nothing is preselected.
            listItemsSingleChoice(
                items = types.map { getString(it.labelRes) },
                initialSelection = types.indexOf(viewModel.category.value)
            ) { _, index, _ -> viewModel.setCategory(types[index]) }
        }
    }

    /** A grade needs a subject, a term and a mark; a missing one is marked and nothing is saved. */
    private suspend fun commit(isUpdate: Boolean, close: Boolean) {
        val subject = viewModel.subject.value
        val term = viewModel.selectedTermLive.value
        val score = requireBinding.etMark.text.toString().toDoubleOrNull()
        // All three checks run before returning, so every missing field is marked at once.
        if (subject == null) requireBinding.ivSubjectError.visibility = View.VISIBLE
        if (term == null) requireBinding.ivTermError.visibility = View.VISIBLE
        if (score == null) requireBinding.ivGradeError.visibility = View.VISIBLE
        if (subject == null || term == null || score == null) {
            Toast.makeText(requireContext(), R.string.error_fill_all_fields, Toast.LENGTH_SHORT).show()
            return
        }
        // The weight falls back to 100.0 when it is blank or not a number, and the date falls back
        // to today when none was chosen.
        val grade = Grade(
            UUID.randomUUID().toString(), null, subject, term, score,
            requireBinding.etWeight.text.toString().toDoubleOrNull() ?: 100.0,
            viewModel.category.value, viewModel.note.value, viewModel.date.value ?: LocalDate.now(), null
        )
        // Both calls report success as a Boolean; on false the form stays open with its input.
        val saved = if (isUpdate) viewModel.saveGrade(grade) else viewModel.bindPlanner(grade)
        if (!saved) {
            Toast.makeText(requireContext(), R.string.text_general_error, Toast.LENGTH_SHORT).show()
            return
        }
        (parentFragment as? DialogFragment)?.dismiss()
        // Any host dialog is dismissed first; the activity is finished only when the result asked
        // for it.
        if (close) activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive while the fragment lives on.
        binding = null
    }
}
