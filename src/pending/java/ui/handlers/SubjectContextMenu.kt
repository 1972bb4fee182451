package ui.handlers

import android.content.Context
import android.view.View
import zalbevik.android.gradehelper.R
import app.dialog.a_2
import app.dialog.c_2
import l8.b
import l8.c

object SubjectContextMenu {

    /**
     * Builds the menu but does not show it. Each show flag hides one action, and every action
     * dismisses the menu before calling back.
     */
    fun createContextMenu(
        context: Context,
        openCallback: () -> Unit,
        editCallback: () -> Unit,
        deleteCallback: () -> Unit,
        dialogBehavior: a_2 = c_2.N.a(),
        showOpen: Boolean = true,
        showEdit: Boolean = true,
        showDelete: Boolean = true
    ): c_2 {
        val dialog = c_2(context, dialogBehavior)
        dialog.b(R.layout.dialog_subject_context_menu, null, false)
        dialog.e(null, R.dimen.bottom_sheet_corner_radius)
        val view = dialog.c()

        // Show only actions available in this context
        view.findViewById<View>(R.id.btnOpen).apply {
            // GONE also removes the hidden button's space from the layout.
            visibility = if (showOpen) View.VISIBLE else View.GONE
            // The listener is set even when hidden; a GONE view gets no clicks.
            setOnClickListener { onOpenClick(dialog, openCallback, this) }
        }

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

    /**
     * The clicked view is passed along but never read.
     */
    private fun onOpenClick(dialog: c_2, openCallback: () -> Unit, view: View) {
        dismissThenOpen(dialog, openCallback, view)
    }

    private fun onEditClick(dialog: c_2, editCallback: () -> Unit, view: View) {
        dismissThenEdit(dialog, editCallback, view)
    }

    private fun onDeleteClick(dialog: c_2, deleteCallback: () -> Unit, view: View) {
        dismissThenDelete(dialog, deleteCallback, view)
    }

    /**
     * Dismissing first means the callback runs with the menu already closed, even if it opens
     * another screen.
     */
    private fun dismissThenOpen(dialog: c_2, openCallback: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
        openCallback()
    }

    private fun dismissThenEdit(dialog: c_2, editCallback: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
        editCallback()
    }

    private fun dismissThenDelete(dialog: c_2, deleteCallback: () -> Unit, @Suppress("UNUSED_PARAMETER") view: View) {
        dialog.dismiss()
        deleteCallback()
    }
}
