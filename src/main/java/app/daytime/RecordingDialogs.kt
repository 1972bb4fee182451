package app.daytime

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.LayoutMode as DialogSize
import com.afollestad.materialdialogs.MaterialDialog as ProgressDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet as DialogConfig
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import app.functions.BinaryFunction
import app.ui.extensions.capitalize
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import zalbevik.android.gradehelper.R

/**
 * The listener classes only forward to the private functions below, which hold the actual
 * behavior.
 */
object RecordingDialogs {

    private class CancelRenameListener(private val dialog: ProgressDialog) : (ProgressDialog) -> Unit {
        override fun invoke(clickedDialog: ProgressDialog) {
            onCancelClick(dialog, clickedDialog)
        }
    }

    private class RenameClickListener(private val onRename: BinaryFunction?) : (ProgressDialog) -> Unit {
        override fun invoke(editDialog: ProgressDialog) {
            onRenameSubmit(onRename, editDialog)
        }
    }

    private class RenameDialogConfigurator : (ProgressDialog) -> Unit {
        override fun invoke(dialog: ProgressDialog) {
            applyNameHint(dialog)
        }
    }

    private class EditClickListener(
        private val dialog: ProgressDialog,
        private val context: Context,
        private val onRename: BinaryFunction?,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            onRenameClick(dialog, context, onRename, view)
        }
    }

    private class DeleteClickListener(
        private val dialog: ProgressDialog,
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
    ): ProgressDialog {
        // The dialog is returned unshown, so the caller decides when to show it.
        val dialog = ProgressDialog(context, behavior)
        dialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        dialog.negativeButton(R.string.label_close, null, null)
        dialog.customView(R.layout.dialog_recording_details, null, true, true, false, false)
        // Views are bound in the show callback, once the layout's buttons and text views can be
        // looked up.
        dialog.onShow(DetailsDialogConfigurator(recording, dialog, context, onRename, onDelete))
        return dialog
    }

    private class DetailsDialogConfigurator(
        private val bundle: Bundle,
        private val dialog: ProgressDialog,
        private val context: Context,
        private val onRename: BinaryFunction?,
        private val onDelete: (() -> Unit)?,
    ) : (ProgressDialog) -> Unit {
        override fun invoke(optionsDialog: ProgressDialog) {
            bindDetails(bundle, dialog, context, onRename, onDelete, optionsDialog)
        }
    }

    private fun applyNameHint(dialog: ProgressDialog) {
        setNewNameHint(dialog)
    }

    private fun bindDetails(
        bundle: Bundle,
        dialog: ProgressDialog,
        context: Context,
        onRename: BinaryFunction?,
        onDelete: (() -> Unit)?,
        optionsDialog: ProgressDialog
    ) {
        val btEdit = optionsDialog.findViewById<Button>(R.id.btEdit)
        val btDelete = optionsDialog.findViewById<Button>(R.id.btDelete)
        val tvTitle = optionsDialog.findViewById<TextView>(R.id.tvTitle)
        val tvDate = optionsDialog.findViewById<TextView>(R.id.tvDate)
        // A missing "Filename" shows an empty title, and a missing "LastModified" shows "-".
        tvTitle.text = bundle.getString("Filename", "")
        tvDate.text = bundle.getString("LastModified", "-").capitalize()
        // Edit closes this sheet and opens a separate rename dialog. Delete closes it and then
        // calls onDelete.
        btEdit.setOnClickListener(EditClickListener(dialog, context, onRename))
        btDelete.setOnClickListener(DeleteClickListener(dialog, onDelete))
    }

    private fun onCloseClick(dialog: ProgressDialog, onClose: (() -> Unit)?, view: View) {
        dismissAndInvoke(dialog, onClose, view)
    }

    private fun setNewNameHint(dialog: ProgressDialog) {
        dialog.findViewById<TextInputLayout>(R.id.textField)
            .setHint(R.string.recordings_dialog_new_name)
    }

    private fun dismissAndInvoke(dialog: ProgressDialog, onClose: (() -> Unit)?, view: View) {
        // The sheet is dismissed before the callback runs. With a null onClose, the tap only
        // closes the sheet.
        dialog.dismiss()
        onClose?.invoke()
    }

    private fun submitRename(onRename: BinaryFunction?, editDialog: ProgressDialog) {
        // The input text is passed as typed, so it may be empty. With a null onRename, the tap
        // does nothing here.
        onRename?.invoke(editDialog, editDialog.findViewById<TextInputEditText>(R.id.et_input).text.toString())
    }

    private fun dismissDialog(dialog: ProgressDialog, clickedDialog: ProgressDialog) {
        dialog.dismiss()
    }

    private fun showRenameDialog(
        dialog: ProgressDialog,
        context: Context,
        onRename: BinaryFunction?,
        view: View
    ) {
        // The details sheet is closed first, so only one dialog is open at a time.
        dialog.dismiss()
        // The rename dialog always wraps its content and does not use the caller's DialogBehavior.
        val editDialog = ProgressDialog(context, DialogConfig(DialogSize.WRAP_CONTENT))
        editDialog.cornerRadius(null, R.dimen.bottom_sheet_corner_radius)
        editDialog.customView(R.layout.dialog_edittext, null, true, false, false, false)
        editDialog.noAutoDismiss()

        editDialog.title(R.string.recordings_dialog_rename_recording, null)
        editDialog.negativeButton(R.string.label_cancel, null, CancelRenameListener(editDialog))
        editDialog.positiveButton(R.string.label_rename, null, RenameClickListener(onRename))

        // The hint is set on show, once the text field exists.
        editDialog.onShow(RenameDialogConfigurator())

        editDialog.show()
    }

    private fun onRenameClick(dialog: ProgressDialog, context: Context, onRename: BinaryFunction?, view: View) {
        showRenameDialog(dialog, context, onRename, view)
    }

    private fun onCancelClick(dialog: ProgressDialog, clickedDialog: ProgressDialog) {
        dismissDialog(dialog, clickedDialog)
    }

    private fun onRenameSubmit(onRename: BinaryFunction?, editDialog: ProgressDialog) {
        submitRename(onRename, editDialog)
    }
}
