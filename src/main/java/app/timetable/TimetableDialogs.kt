/*
 * Extension functions on TimetableHost that put adding to the selected timetable and joining by
 * invitation behind an edit permission check, plus two prompt dialogs. Both guarded flows fetch
 * the selected timetable, stop early if there is none, and then call canEditTimetable. If editing
 * is refused, they dismiss the current fragment instead of opening the editor. If it is allowed,
 * they launch the support activity dialog with entity type 3.
 */
package app.timetable

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import app.ui.dialog.showFromSupportActivity
import clicks.DialogHelper
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import timetable.dialog.TimetableInsertBottomSheet

/**
 * The positive action opens the info sheet only when the activity implements ActionHost; otherwise
 * it does nothing.
 */
fun TimetableHost.showPremiumRequiredDialog(activity: FragmentActivity) {
    DialogHelper.buildDialog(
        activity,
        R.drawable.ic_timetable,
        R.string.collaborative_timetable_insert_cap_premium_required_title,
        R.string.collaborative_timetable_dialog_lesson_insert_premium_required_message,
        R.string.collaborative_timetable_insert_cap_premium_required_action,
        { (activity as? ActionHost)?.showInfoSheet() },
        R.string.label_cancel
    ).show()
}

/**
 * Has the same content as DialogHost.showNoTimetablesDialog: the positive button opens the
 * timetable insert sheet.
 */
fun TimetableHost.showNoTimetablesPrompt(context: Context, manager: FragmentManager) {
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

suspend fun TimetableHost.insertTimetableSuspend(activity: FragmentActivity, manager: FragmentManager, bundle: Bundle) {
    insertTimetableWithGuard(activity, manager, bundle)
}

suspend fun TimetableHost.joinTimetableSuspend(activity: FragmentActivity, invitationId: String) {
    joinTimetableWithGuard(activity, invitationId)
}

private suspend fun TimetableHost.insertTimetableWithGuard(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    resultBundle: Bundle
) {
    val selectedTimetable = getTimetableState().fetchSelectedTimetable()
    // With no selected timetable, showDialog appears instead of the editor.
    if (selectedTimetable == null) {
        showDialog(activity, fragmentManager)
        return
    }
    if (!canEditTimetable(selectedTimetable)) {
        dismissFragment(activity)
        return
    }
    // The caller's bundle is changed in place. entity_type is set to 3 over anything it already
    // held, and that same object is passed on.
    resultBundle.putInt("entity_type", 3)
    activity.showFromSupportActivity(resultBundle)
}

private suspend fun TimetableHost.joinTimetableWithGuard(
    activity: FragmentActivity,
    invitationId: String
) {
    // Unlike insert, a missing selection returns silently and shows no dialog.
    val selectedTimetable = getTimetableState().fetchSelectedTimetable() ?: return
    if (!canEditTimetable(selectedTimetable)) {
        dismissFragment(activity)
        return
    }
    // The invitation id goes under "entity_id" with the same type code 3 that inserts use.
    activity.showFromSupportActivity(
        bundleOf(
            "entity_type" to 3,
            "entity_id" to invitationId
        )
    )
}

suspend fun TimetableHost.canEditTimetableSuspend(timetable: Timetable?): Boolean =
    canEditTimetable(timetable)

// Non-collaborative timetables are always editable; collaborative ones need premium or ownership.
private suspend fun TimetableHost.canEditTimetable(timetable: Timetable?): Boolean {
    val collaborativeTimetable = timetable as? CollaborativeTimetable ?: return true
    // The customer info is used as a premium flag and is fetched even for owners. For example, a
    // non-premium signed-in owner gets true, while a signed-out, non-premium user gets false.
    val isPremium = getDialogState().fetchCustomerInfo()
    val currentUserId = Firebase.auth.currentUser?.uid
    val isOwner = currentUserId != null &&
        collaborativeTimetable.isOwner(currentUserId)
    return isPremium || isOwner
}
