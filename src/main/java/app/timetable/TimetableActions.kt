/*
 * Extension functions on DialogHost that send timetable actions from the UI to dialogs, bottom
 * sheets, shared preferences and the collaborative sharing helper. Most of them cast the Timetable
 * to CollaborativeTimetable and compare the signed-in Firebase user's uid through isOwner to
 * choose between owner and member behaviour. A null timetable falls back to showDialog before any
 * sharing flow starts. Deletion goes through a private suspend helper that keeps a progress dialog
 * up around getDialogState().checkTimetableRole and turns a non-null result into an error message.
 */
package app.timetable

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import androidx.preference.PreferenceManager
import app.ui.dialog.showFromSupportActivity
import clicks.DialogHelper
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import timetable.dialog.TimetableInsertBottomSheet
import timetable.dialog.TimetableInvitationBottomSheet
import timetable.dialog.TimetableManagerDialog
import timetable.share.CollaborativeTimetableShare

/**
 * Resolves the text from the resource id with ContextCompat.getString and shows it as a short
 * toast. The DialogHost receiver is not used.
 */
fun DialogHost.showToast(context: Context, @StringRes messageRes: Int) {
    Toast.makeText(
        context,
        ContextCompat.getString(context, messageRes),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Passes the timetable id and the fixed entity type code 8 to the support activity's launcher in a
 * Bundle. The key names must match the ones that launcher reads.
 */
fun DialogHost.openTimetableInfo(activity: FragmentActivity, timetable: Timetable) {
    activity.showFromSupportActivity(
        bundleOf(
            "entity_id" to timetable.id,
            "entity_type" to 8
        )
    )
}

suspend fun DialogHost.confirmDeleteTimetable(context: Context, timetable: Timetable) {
    deleteTimetableWithConfirmation(context, timetable)
}

/**
 * When timetable is null, only showDialog runs and then is never called. Otherwise the share
 * confirmation flow gets then as its continuation, plus a callback that opens the info sheet. That
 * callback uses a safe cast, so an activity that is not an ActionHost skips it.
 */
suspend fun DialogHost.ensureTimetableThen(
    activity: FragmentActivity,
    manager: FragmentManager,
    timetable: Timetable?,
    then: () -> Unit
) {
    if (timetable == null) {
        showDialog(activity, manager)
        return
    }
    CollaborativeTimetableShare.confirmShareTimetable(
        activity,
        manager,
        timetable,
        then,
        { (activity as? ActionHost)?.showInfoSheet() }
    )
}

/**
 * Uses the same null guard as ensureTimetableThen. A timetable that is present goes straight to
 * the local-to-shared conversion, with no continuation.
 */
suspend fun DialogHost.ensureTimetableThenOpen(
    activity: FragmentActivity,
    manager: FragmentManager,
    timetable: Timetable?
) {
    if (timetable == null) {
        showDialog(activity, manager)
        return
    }
    CollaborativeTimetableShare.shareLocalToShared(activity, manager, timetable)
}

/**
 * The collaborative flow gets the host's info sheet as its callback.
 */
suspend fun DialogHost.showTimetableChooser(
    actionHost: ActionHost,
    manager: FragmentManager
) {
    CollaborativeTimetableShare.startCollaborativeTimetable(
        actionHost,
        manager,
        { actionHost.showInfoSheet() }
    )
}

fun DialogHost.showTimetableListDialog(manager: FragmentManager) {
    TimetableInsertBottomSheet().show(
        manager,
        TimetableInsertBottomSheet::class.java.simpleName
    )
}

/**
 * Sets the id on the new sheet before show hands it to the manager.
 */
fun DialogHost.showTimetableEditor(manager: FragmentManager, timetable: Timetable) {
    val fragment = TimetableInvitationBottomSheet()
    fragment.setTimetableId(timetable.id)
    fragment.show(manager, TimetableInvitationBottomSheet::class.simpleName)
}

/**
 * Stores only the id, under "selected_timetable_id", in the default shared preferences. apply
 * writes asynchronously, so this returns before the value is on disk.
 */
fun DialogHost.saveSelectedTimetable(context: Context, timetable: Timetable) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString("selected_timetable_id", timetable.id)
        .apply()
}

fun DialogHost.showTimetableOptions(
    activity: FragmentActivity,
    timetable: Timetable,
    onShareClickListener: () -> Unit,
    onDeleteOrQuitConfirmation: () -> Unit
) {
    val collaborativeTimetable = timetable as? CollaborativeTimetable
    // isOwner is false when no user is signed in or the timetable is local. For example, a
    // signed-out user on a collaborative timetable gets false for both checks in the share action.
    val currentUserId = Firebase.auth.currentUser?.uid
    val isOwner = currentUserId != null &&
        collaborativeTimetable?.isOwner(currentUserId) == true
    // The arguments are, in order, the message, share, info and delete actions, then the
    // collaborative flag and the owner flag.
    TimetableManagerDialog.build(
        activity,
        { showTimetableMessage(activity, timetable) },
        {
            // Local timetables get shared; collaborative ones can only be shared by their owner.
            if (collaborativeTimetable == null) {
                onShareClickListener()
            } else if (isOwner) {
                showTimetableSheet(activity.supportFragmentManager, timetable)
            }
        },
        { openTimetableInfo(activity, timetable) },
        { deleteTimetableThen(activity, timetable) { onDeleteOrQuitConfirmation() } },
        collaborativeTimetable != null,
        isOwner
    ).show()
}

/**
 * The positive button opens a fresh TimetableInsertBottomSheet on the given manager, tagged with
 * its class name.
 */
fun DialogHost.showNoTimetablesDialog(context: Context, manager: FragmentManager) {
    DialogHelper.buildDialog(
        context,
        R.drawable.ic_timetable,
        R.string.timetable_no_timetables,
        R.string.timetable_no_timetables_description,
        R.string.timetable_create_timetable,
        {
            TimetableInsertBottomSheet().show(
                manager,
                TimetableInsertBottomSheet::class.java.simpleName
            )
        },
        R.string.label_cancel
    ).show()
}

fun DialogHost.deleteTimetableThen(context: Context, timetable: Timetable, onDeleteOrQuit: () -> Unit) {
    CollaborativeTimetableShare.confirmDeleteOrQuit(
        context,
        timetable
    ) { onDeleteOrQuit() }
}

/**
 * A local timetable runs the role check with no progress dialog, and its result is ignored. A
 * collaborative timetable shows a deleting message to its owner and a quitting message to any
 * other user.
 */
private suspend fun DialogHost.deleteTimetableWithConfirmation(context: Context, timetable: Timetable) {
    val collaborativeTimetable = timetable as? CollaborativeTimetable
    if (collaborativeTimetable == null) {
        getDialogState().checkTimetableRole(timetable)
        return
    }
    val currentUserId = Firebase.auth.currentUser?.uid
    val isOwner = currentUserId != null && collaborativeTimetable.isOwner(currentUserId)
    val message = if (isOwner) {
        R.string.timetable_settings_dialog_deleting_message
    } else {
        R.string.timetable_settings_dialog_quitting_message
    }
    val loadingDialog = DialogHelper.buildProgressDialog(context, message)
    loadingDialog.show()
    // The progress dialog stays visible for the whole suspended check and is dismissed before the
    // result is inspected.
    val error = getDialogState().checkTimetableRole(timetable)
    loadingDialog.dismiss()
    // Any non-null result counts as a failure and shows the generic error message.
    if (error != null) {
        showMessage(context, R.string.message_error)
    }
}
