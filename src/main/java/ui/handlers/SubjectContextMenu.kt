/*
 * Builds a context menu for a subject from a custom layout with open, rename and delete buttons,
 * and returns the dialog unshown so the caller must show it. Each flag hides its button, and each
 * button click dismisses the dialog first and then runs the matching callback, so the caller's
 * action never runs while the menu is still up.
 */
package ui.handlers

import android.content.Context
import android.view.View
import zalbevik.android.gradehelper.R
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView

object SubjectContextMenu {

    /**
     * The three callbacks are only captured by click listeners, so none runs until its button is
     * tapped, and a hidden button can't trigger its callback.
     */
    fun createContextMenu(
        context: Context,
        openCallback: () -> Unit,
        editCallback: () -> Unit,
        deleteCallback: () -> Unit,
        dialogBehavior: DialogBehavior = MaterialDialog.DEFAULT_BEHAVIOR,
        showOpen: Boolean = true,
        showEdit: Boolean = true,
        showDelete: Boolean = true
    ): MaterialDialog {
        val dialog = MaterialDialog(context, dialogBehavior)
        dialog.customView(R.layout.dialog_subject_context_menu, null, false)
        dialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        val view = dialog.getCustomView()

        // Show only actions available in this context
        view.findViewById<View>(R.id.btnOpen).apply {
            // GONE rather than INVISIBLE, so a hidden action leaves no empty space in the layout.
            visibility = if (showOpen) View.VISIBLE else View.GONE
            setOnClickListener { onOpenClick(dialog, openCallback, this) }
        }

        // The rename button is the one that drives editCallback.
        view.findViewById<View>(R.id.btnRename).apply {
            visibility = if (showEdit) View.VISIBLE else View.GONE
            setOnClickListener { onEditClick(dialog, editCallback, this) }
        }

        view.findViewById<View>(R.id.btnDelete).apply {
            visibility = if (showDelete) View.VISIBLE else View.GONE
            setOnClickListener { onDeleteClick(dialog, deleteCallback, this) }
        }

        return dialog
    }

    private fun onOpenClick(dialog: MaterialDialog, openCallback: () -> Unit, view: View) {
        dismissThenOpen(dialog, openCallback, view)
    }

    private fun onEditClick(dialog: MaterialDialog, editCallback: () -> Unit, view: View) {
        dismissThenEdit(dialog, editCallback, view)
    }

    private fun onDeleteClick(dialog: MaterialDialog, deleteCallback: () -> Unit, view: View) {
        dismissThenDelete(dialog, deleteCallback, view)
    }

    /**
     * Dismissing first means the callback runs with the menu already closed, and the view argument
     * is not used.
     */
    private fun dismissThenOpen(dialog: MaterialDialog, openCallback: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
        openCallback()
    }

    private fun dismissThenEdit(dialog: MaterialDialog, editCallback: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
        editCallback()
    }

    private fun dismissThenDelete(dialog: MaterialDialog, deleteCallback: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
        deleteCallback()
    }
}
