package pickers

import android.content.Context
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Teacher

/**
 * Multiple-choice list of the planner's teachers used by the lesson form (missing; written from
 * its call); the chosen teachers are handed to onPicked when the dialog is confirmed.
 */
object TeacherPickerDialog {
    fun create(
        context: Context,
        teachers: List<Teacher>,
        selected: List<Teacher>,
        behavior: DialogBehavior,
        onPicked: (List<Teacher>) -> Unit
    ): MaterialDialog = MaterialDialog(context, behavior).apply {
        title(res = R.string.add_subject_select_teachers)
        listItemsMultiChoice(
            items = teachers.map { listOfNotNull(it.firstName, it.lastName).joinToString(" ") },
            initialSelection = teachers.indices.filter { i -> selected.any { it.id == teachers[i].id } }.toIntArray()
        ) { _, indices, _ ->
            onPicked(indices.map { teachers[it] })
        }
        positiveButton(android.R.string.ok)
    }
}
