/*
 * Builds a multi-choice dialog for picking teachers, with already chosen ones pre-checked by id.
 * The checked rows are turned back into Teacher objects from the same list copy the rows were
 * built from, then passed to the CountCallback. The Create button starts CommitActivity instead.
 * The listener classes only forward to private functions.
 */
package app.daytime

import android.content.Context
import android.content.Intent
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import app.functions.CountCallback
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Teacher

object TeacherDialogs {

    private class CreateTeacherListener(private val context: Context) : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            onCreateClick(context, dialog)
        }
    }

    private class TeacherSelectionListener(
        private val callback: CountCallback,
        private val teachers: ArrayList<Teacher>,
    ) : (MaterialDialog, IntArray, List<*>) -> Unit {
        override fun invoke(dialog: MaterialDialog, indices: IntArray, items: List<*>) {
            onTeachersPicked(callback, teachers, dialog, indices, items)
        }
    }

    fun createTeacherDialog(
        context: Context,
        teachers: List<Teacher>,
        selectedTeachers: List<Teacher>?,
        behavior: DialogBehavior,
        callback: CountCallback
    ): MaterialDialog {
        // Copied once so that row labels, preselected indexes and reported indices all refer to
        // one order. Example: teachers with ids 1, 2, 3 and selectedTeachers with ids 3 and 9 give
        // indexes [2, -1], filtered to [2]. A null selection list checks nothing, and a duplicated
        // id matches its first row.
        val allTeachers = ArrayList(teachers)
        // Positions of the already selected teachers, skipping those not in the list
        val selectedIndexes = selectedTeachers?.map { teacher ->
            allTeachers.indexOfFirst { it.id == teacher.id }
        }?.filter { it != -1 }?.toCollection(ArrayList()) ?: ArrayList()

        // allowEmptySelection lets the user uncheck every teacher and still confirm.
        return MaterialDialog(context, behavior)
            .also { dialog ->
                dialog.title(R.string.add_subject_select_teachers, null)
                dialog.positiveButton(R.string.label_select, null, null)
                // Create opens CommitActivity rather than reporting a selection.
                dialog.negativeButton(R.string.label_create, null, CreateTeacherListener(context))
            }
            .also { dialog ->
                dialog.listItemsMultiChoice(
                    items = allTeachers.map { it.fullName },
                    initialSelection = selectedIndexes.toIntArray(),
                    allowEmptySelection = true,
                    selection = TeacherSelectionListener(callback, allTeachers)
                )
            }
            .also { dialog ->
                dialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
            }
    }

    private fun onCreateClick(context: Context, dialog: MaterialDialog) {
        openCommitActivity(context, dialog)
    }

    private fun onTeachersPicked(
        callback: CountCallback,
        teachers: ArrayList<Teacher>,
        dialog: MaterialDialog,
        indices: IntArray,
        items: List<*>
    ) {
        collectSelectedTeachers(callback, teachers, dialog, indices, items)
    }

    private fun openCommitActivity(context: Context, dialog: MaterialDialog) {
        val intent = Intent(context, CommitActivity::class.java)
            .apply {
                putExtra(
                    "entity_type",
                    7
                )
            }
        context.startActivity(intent)
    }

    private fun collectSelectedTeachers(
        callback: CountCallback,
        teachers: ArrayList<Teacher>,
        dialog: MaterialDialog,
        indices: IntArray,
        items: List<*>
    ) {
        // The indices are positions in the copied list, so [0, 2] against A, B, C yields [A, C];
        // because empty selection is allowed, the callback can receive an empty list.
        val selected = indices.map { teachers[it] }
        callback.invoke(selected)
    }
}
