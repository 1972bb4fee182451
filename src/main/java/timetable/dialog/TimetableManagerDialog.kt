/*
 * Builds a MaterialDialog from a custom layout with select, share, rename and delete actions for
 * one timetable. Each button dismisses the dialog and then runs its callback. The isShared and
 * isOwner flags decide whether the share button appears and whether the last action reads as quit
 * or delete. The dialog is returned without being shown, so the caller must show it.
 */
package timetable.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import zalbevik.android.gradehelper.R

object TimetableManagerDialog {

	fun build(
		context: Context,
		selectCallback: () -> Unit,
		inviteCallback: () -> Unit,
		editCallback: () -> Unit,
		deleteCallback: () -> Unit,
		isShared: Boolean,
		isOwner: Boolean,
		dialogBehavior: DialogBehavior = MaterialDialog.DEFAULT_BEHAVIOR
	): MaterialDialog {
		val dialog = MaterialDialog(context, dialogBehavior)
		dialog.customView(R.layout.dialog_timetable_manager, scrollable = false)
		dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)

		val contentView = dialog.getCustomView()

		// Select button
		contentView.findViewById<View>(R.id.btnSelect)
			.setOnClickListener {
				dialog.dismiss()
				selectCallback()
			}

		// Invite button (hidden for shared timetables the user does not own)
		val inviteButton = contentView.findViewById<View>(R.id.btnInvite)
		// Hidden only for a timetable that is shared but not owned; if isShared is false, the
		// button shows whatever isOwner is.
		val showInvite = !(isShared && !isOwner)
		inviteButton.visibility = if (showInvite) View.VISIBLE else View.GONE
		inviteButton.setOnClickListener {
			dialog.dismiss()
			inviteCallback()
		}

		// Invite button is always labelled "Share"
		contentView.findViewById<TextView>(R.id.textInvite)
			.setText(R.string.label_share)

		// Rename button
		contentView.findViewById<View>(R.id.btnRename)
			.setOnClickListener {
				dialog.dismiss()
				editCallback()
			}

		// Delete/Quit button
		contentView.findViewById<View>(R.id.btnDelete)
			.setOnClickListener {
				dialog.dismiss()
				deleteCallback()
			}

		// Adapt delete button appearance: exit icon + "Quit" for non-owner shared timetables
		val ivDelete = contentView.findViewById<ImageView>(R.id.ivDelete)
		val textDelete = contentView.findViewById<TextView>(R.id.textDelete)

		// This is the same condition that hides the invite button, so a non-owner of a shared
		// timetable sees quit and no share option.
		if (isShared && !isOwner) {
			ivDelete.setImageResource(R.drawable.ic_exit_to_app)
			textDelete.setText(R.string.timetable_commit_quit)
		} else {
			ivDelete.setImageResource(R.drawable.ic_delete_outline)
			textDelete.setText(R.string.label_delete)
		}

		return dialog
	}

}
