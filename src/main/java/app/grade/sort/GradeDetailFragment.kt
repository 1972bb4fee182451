/*
 * Fills a bottom sheet once in onCreateView from the grade a caller set through setGrade. The
 * grade lives only in a field, so a sheet the system rebuilds has none. Each of the two buttons
 * acts on the grade and then closes the sheet.
 */
package app.grade.sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.planner.data.Grade
import app.ui.binding.GradeBottomSheetDialogFragmentBinding
import app.ui.dialog.showFromFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * One grade's details: mark, subject, category, date, term, weight and note; edit opens the grade
 * form (entity type 0), delete removes the grade. Missing: written from its callers (setGrade,
 * show) and GradeBottomSheetDialogFragmentBinding.
 */
class GradeDetailFragment : BottomSheetDialogFragment() {

    private var grade: Grade? = null

    fun setGrade(grade: Grade) {
        this.grade = grade
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GradeBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
        // Recreated by the system without its grade: nothing to show
        val grade = grade ?: return binding.root.also { dismiss() }
        val context = inflater.context
        val scale = MyApplication.getOrCreateGradeHelper(context)
        // The score goes to the helper as a percentage; a missing helper, a thrown exception or a
        // null result all show "-".
        binding.txtGrade.text = try { scale?.getGradeFromPercentage(grade.score.toFloat()) } catch (e: Exception) { null } ?: "-"
        binding.txtSubject.text = grade.subject?.name ?: ""
        // A grade without a type shows the written label.
        binding.txtCategory.setText(grade.gradeType?.labelRes ?: R.string.label_written)
        binding.txtDate.text = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(MyApplication.getLocale(context)).format(grade.date)
        // A grade without a term shows the all-terms label.
        binding.txtTerm.text = grade.term?.getDisplayName(context, MyApplication.getLocale(context)) ?: getString(R.string.label_all_terms)
        // The weight field shows maxScore.
        binding.txtWeight.text = grade.maxScore.toString()
        binding.txtNote.text = grade.note ?: ""
        binding.btnNote.visibility = if (grade.note.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.btnEdit.setOnClickListener {
            // Opens the form with entity type 0 for this grade's id, then closes this sheet.
            showFromFragment(bundleOf("entity_type" to 0, "entity_id" to grade.id))
            dismiss()
        }
        binding.btnDelete.setOnClickListener {
            // The sheet closes only after deleteGrade returns; lifecycleScope cancels the work if
            // the fragment is destroyed first.
            lifecycleScope.launch {
                (requireActivity().application as MyApplication).gradeRepository.deleteGrade(grade)
                dismiss()
            }
        }
        return binding.root
    }
}
