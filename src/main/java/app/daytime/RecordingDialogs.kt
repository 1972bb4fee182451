/*
 * Builds the details sheet for one recording and the rename sheet reached from it.
 * createDetailsDialog sets up the details dialog and defers binding to its show event. At that
 * point the Bundle's Filename and LastModified fill the title and date, and the edit and delete
 * buttons get listeners. Edit closes the details sheet and opens a rename dialog whose rename
 * button hands the typed text to onRename; delete closes the sheet and then calls onDelete. The
 * small listener classes only forward their captured values to the private functions below, and
 * null callbacks are skipped.
 */
package app.daytime

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import app.functions.BinaryFunction
import app.ui.extensions.capitalize
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import zalbevik.android.gradehelper.R

object RecordingDialogs {

    /**
     * Dismisses the rename dialog it captured; needed because noAutoDismiss stops the cancel
     * button from closing the sheet by itself.
     */
    private class CancelRenameListener(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
        override fun invoke(clickedDialog: MaterialDialog) {
            onCancelClick(dialog, clickedDialog)
        }
    }

    /**
     * Hands the typed name to onRename without dismissing; with auto-dismiss off, the rename sheet
     * stays open unless the callback closes the dialog it receives.
     */
    private class RenameClickListener(private val onRename: BinaryFunction?) : (MaterialDialog) -> Unit {
        override fun invoke(editDialog: MaterialDialog) {
            onRenameSubmit(onRename, editDialog)
        }
    }

    private class RenameDialogConfigurator : (MaterialDialog) -> Unit {
        override fun invoke(dialog: MaterialDialog) {
            applyNameHint(dialog)
        }
    }

    private class EditClickListener(
        private val dialog: MaterialDialog,
        private val context: Context,
        private val onRename: BinaryFunction?,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            onRenameClick(dialog, context, onRename, view)
        }
    }

    private class DeleteClickListener(
        private val dialog: MaterialDialog,
        private val onDelete: (() -> Unit)?,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            onCloseClick(dialog, onDelete, view)
        }
    }

    fun createDetailsDialog(
        context: Context,
        recording: Bundle,
        behavior: DialogBehavior,
        onRename: BinaryFunction?,
        onDelete: (() -> Unit)?
    ): MaterialDialog {
        val dialog = MaterialDialog(context, behavior)
        dialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        dialog.negativeButton(R.string.label_close, null, null)
        dialog.customView(R.layout.dialog_recording_details, null, true, true, false, false)
        // The custom layout's views are looked up and bound only once the dialog is shown, through
        // DetailsDialogConfigurator.
        dialog.onShow(DetailsDialogConfigurator(recording, dialog, context, onRename, onDelete))
        return dialog
    }

    private class DetailsDialogConfigurator(
        private val bundle: Bundle,
        private val dialog: MaterialDialog,
        private val context: Context,
        private val onRename: BinaryFunction?,
        private val onDelete: (() -> Unit)?,
    ) : (MaterialDialog) -> Unit {
        override fun invoke(optionsDialog: MaterialDialog) {
            bindDetails(bundle, dialog, context, onRename, onDelete, optionsDialog)
        }
    }

    private fun applyNameHint(dialog: MaterialDialog) {
        setNewNameHint(dialog)
    }

    private fun bindDetails(
        bundle: Bundle,
        dialog: MaterialDialog,
        context: Context,
        onRename: BinaryFunction?,
        onDelete: (() -> Unit)?,
        optionsDialog: MaterialDialog
    ) {
        // dialog_recording_details must contain all four ids; a missing one fails when its view is
        // used.
        val btEdit = optionsDialog.findViewById<Button>(R.id.btEdit)
        val btDelete = optionsDialog.findViewById<Button>(R.id.btDelete)
        val tvTitle = optionsDialog.findViewById<TextView>(R.id.tvTitle)
        val tvDate = optionsDialog.findViewById<TextView>(R.id.tvDate)
        // getString falls back to the default when the key is missing or maps to null, so an
        // absent date shows as "-" and an absent name as empty text.
        tvTitle.text = bundle.getString("Filename", "")
        tvDate.text = bundle.getString("LastModified", "-").capitalize()
        btEdit.setOnClickListener(EditClickListener(dialog, context, onRename))
        btDelete.setOnClickListener(DeleteClickListener(dialog, onDelete))
    }

    private fun onCloseClick(dialog: MaterialDialog, onClose: (() -> Unit)?, view: View) {
        dismissAndInvoke(dialog, onClose, view)
    }

    private fun setNewNameHint(dialog: MaterialDialog) {
        // Looks up textField in the dialog_edittext layout; this runs from onShow, after the
        // custom view is in place.
        dialog.findViewById<TextInputLayout>(R.id.textField)
            .setHint(R.string.recordings_dialog_new_name)
    }

    /**
     * Dismissal comes before onClose, so the callback runs with the details sheet already closed;
     * a null onClose just closes it.
     */
    private fun dismissAndInvoke(dialog: MaterialDialog, onClose: (() -> Unit)?, view: View) {
        dialog.dismiss()
        onClose?.invoke()
    }

    private fun submitRename(onRename: BinaryFunction?, editDialog: MaterialDialog) {
        // A null onRename makes the rename button do nothing, leaving the sheet open; otherwise
        // the callback receives the dialog itself and the et_input text, which may be empty.
        onRename?.invoke(editDialog, editDialog.findViewById<TextInputEditText>(R.id.et_input).text.toString())
    }

    private fun dismissDialog(dialog: MaterialDialog, clickedDialog: MaterialDialog) {
        dialog.dismiss()
    }

    private fun showRenameDialog(
        dialog: MaterialDialog,
        context: Context,
        onRename: BinaryFunction?,
        view: View
    ) {
        // The details dialog is closed before the rename sheet opens, so the two are not stacked.
        dialog.dismiss()
        // The rename sheet is a wrap-content bottom sheet whatever behavior the details dialog was
        // created with.
        val editDialog = MaterialDialog(context, BottomSheet(LayoutMode.WRAP_CONTENT))
        editDialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        editDialog.customView(R.layout.dialog_edittext, null, true, false, false, false)
        editDialog.noAutoDismiss()

        editDialog.title(R.string.recordings_dialog_rename_recording, null)
        editDialog.negativeButton(R.string.label_cancel, null, CancelRenameListener(editDialog))
        editDialog.positiveButton(R.string.label_rename, null, RenameClickListener(onRename))

        editDialog.onShow(RenameDialogConfigurator())

        editDialog.show()
    }

    private fun onRenameClick(dialog: MaterialDialog, context: Context, onRename: BinaryFunction?, view: View) {
        showRenameDialog(dialog, context, onRename, view)
    }

    private fun onCancelClick(dialog: MaterialDialog, clickedDialog: MaterialDialog) {
        dismissDialog(dialog, clickedDialog)
    }

    private fun onRenameSubmit(onRename: BinaryFunction?, editDialog: MaterialDialog) {
        submitRename(onRename, editDialog)
    }
}
