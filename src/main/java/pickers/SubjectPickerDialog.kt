package pickers

import android.content.Context
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Subject

/**
 * Single-choice list of the planner's subjects used by the homework, exam and lesson forms; the
 * chosen subject's id is handed to onPicked.
 */
object SubjectPickerDialog {
    fun create(
        context: Context,
        subjects: List<Subject>,
        selectedId: String?,
        behavior: DialogBehavior,
        onPicked: (String) -> Unit
    ): MaterialDialog = MaterialDialog(context, behavior).apply {
        title(res = R.string.subject_picker_title)
        // An unknown or null selectedId gives -1, so the list opens with no row checked.
        listItemsSingleChoice(
            items = subjects.map { it.name },
            initialSelection = subjects.indexOfFirst { it.id == selectedId },
            waitForPositiveButton = false
        ) { dialog, index, _ ->
            dialog.dismiss()
            // index follows the order of subjects, because items were built from that list.
            onPicked(subjects[index].id)
        }
    }
}
