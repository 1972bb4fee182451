/*
 * Builds invitation messages for a shared timetable and sends them by email, SMS, WhatsApp or the
 * system share chooser, and it guards the flows that create, delete, leave or convert timetables.
 * Each sender puts the invitation id into the same message body and shows a toast if no app can
 * take the intent. The suspend flows read the signed-in user, the premium state and the user's
 * count of collaborative timetables before they show a dialog or bottom sheet. shareLocalToShared
 * copies a local timetable's subjects, lessons and occurrences under new ids, creates the shared
 * timetable first to get its id, then stores the lessons and selects the new timetable.
 */
package timetable.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLessonOccurrence
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeSubject
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.settings.AccountActivity
import zalbevik.android.gradehelper.utilities.MyApplication
import timetable.dialog.TimetableInsertBottomSheet
import timetable.dialog.TimetableInvitationBottomSheet
import kotlinx.coroutines.delay
import app.attendance.LessonRepository
import app.firestore.IdGenerator
import androidx.preference.PreferenceManager
import clicks.DialogHelper

/**
 * Holds no state of its own, so every function takes its Context, FragmentManager and callbacks
 * from the caller.
 */
object CollaborativeTimetableShare {

    private fun showToast(context: Context, messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses ACTION_SENDTO with a mailto URI so that only email apps match; if none is installed,
     * startActivity throws and the catch shows the email error toast instead.
     */
    fun sendInvitationByEmail(context: Context, invitationId: String) {
        val subject = context.getString(R.string.timetable_collaborative_invitation_message_subject)
        val body = context.getString(R.string.timetable_collaborative_invitation_message_body, invitationId)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // The mailto URI carries no address, so the email app opens with the recipient left
            // empty.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("CollaborativeTimetable", "Error sending email.", e)
            showToast(context, R.string.timetable_collaborative_invitation_error_email)
        }
    }

    fun sendInvitationBySms(context: Context, invitationId: String) {
        val body = context.getString(R.string.timetable_collaborative_invitation_message_body, invitationId)
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // The smsto URI has no number, so the messaging app asks for the recipient; the text
            // goes in the sms_body extra rather than EXTRA_TEXT.
            data = Uri.parse("smsto:")
            putExtra("sms_body", body)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("CollaborativeTimetable", "Error sending SMS.", e)
            showToast(context, R.string.timetable_collaborative_invitation_error_sms)
        }
    }

    fun sendInvitationByWhatsApp(context: Context, invitationId: String) {
        val body = context.getString(R.string.timetable_collaborative_invitation_message_body, invitationId)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // Limiting the intent to the WhatsApp package means startActivity throws when that app
            // is missing, and the error is then caught below.
            setPackage("com.whatsapp")
            putExtra(Intent.EXTRA_TEXT, body)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("CollaborativeTimetable", "Error sending message using WhatsApp.", e)
            showToast(context, R.string.timetable_collaborative_invitation_error_whatsapp)
        }
    }

    fun shareInvitationWithChooser(context: Context, invitationId: String) {
        val body = context.getString(R.string.timetable_collaborative_invitation_message_body, invitationId)
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, body)
        }
        // Wrapping the send intent in a chooser makes the user pick a text-sharing app each time
        // instead of using a saved default.
        val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.share_api_share_as_message))
        try {
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            Log.e("CollaborativeTimetable", "Error sending with chooser.", e)
            showToast(context, R.string.timetable_collaborative_invitation_error_sms)
        }
    }

    /**
     * Picks the delete variant of the dialog for a local timetable or for a collaborative one the
     * current user owns, and the quit variant otherwise; onConfirm runs for either variant, so the
     * caller decides what the confirmation does.
     */
    fun confirmDeleteOrQuit(
        context: Context,
        timetable: Timetable,
        onConfirm: () -> Unit
    ) {
        val collaborative = timetable as? CollaborativeTimetable
        val currentUserId = Firebase.auth.currentUser?.uid
        // With no signed-in user this is false, so a collaborative timetable always gets the quit
        // variant in that case.
        val isOwner = currentUserId != null && collaborative?.isOwner(currentUserId) == true
        val showDelete = collaborative == null || isOwner
        DialogHelper.buildDialog(
            context,
            if (showDelete) R.drawable.ic_delete_outline else R.drawable.ic_exit_to_app,
            R.string.timetable_manager_dialog_delete_title,
            if (showDelete) {
                R.string.timetable_manager_dialog_delete_content
            } else {
                R.string.timetable_settings_dialog_quit_message
            },
            if (showDelete) {
                R.string.timetable_commit_delete
            } else {
                R.string.timetable_commit_quit
            },
            {
                onConfirm()
            },
            R.string.label_cancel,
            isError = true
        ).show()
    }

    /**
     * A signed-out user is sent to the account screen and the function returns; onConfirm is
     * called only from the action button of the limit dialog, not when the insert sheet opens.
     */
    suspend fun startCollaborativeTimetable(
        context: Context,
        manager: FragmentManager,
        onConfirm: () -> Unit
    ) {
        val onDeviceLimitReached = {
            DialogHelper.buildDialog(
                context,
                R.drawable.ic_timetable,
                R.string.collaborative_timetable_insert_cap_premium_required_title,
                R.string.collaborative_timetable_insert_cap_premium_required_message,
                R.string.collaborative_timetable_insert_cap_premium_required_action,
                {
                    onConfirm()
                },
                R.string.label_close
            ).show()
        }
        val auth = Firebase.auth
        if (auth.currentUser == null) {
            val intent = Intent(context, AccountActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
            return
        }

        // Returns silently if the application object is not MyApplication, so no dialog or sheet
        // appears.
        val application = context.applicationContext as? MyApplication ?: return
        val isPremium = application.billingClientLifecycle.isPremium()
        // Free users may have one collaborative timetable, premium users ten
        val collaborativeLimit = if (isPremium) 10 else 1
        // A null result from the fetch counts as zero timetables. Example: a free user with one
        // shared timetable gives 1 >= 1 and sees the limit dialog, while a premium user with nine
        // gives 9 < 10 and may continue.
        val userTimetableCount = application.collaborativeTimetableRepository.fetchTimetables()?.size ?: 0
        if (userTimetableCount >= collaborativeLimit) {
            onDeviceLimitReached()
            return
        }

        TimetableInsertBottomSheet().apply {
            // Passes isCollaborativeTimetable = true in the arguments of the insert sheet.
            arguments = bundleOf("isCollaborativeTimetable" to true)
        }.show(manager, TimetableInsertBottomSheet::class.simpleName)
    }

    /**
     * A timetable that is already collaborative goes straight to the invitation sheet. A local one
     * must first pass the same limit check, and then onShareLocal runs only after the user
     * confirms the warning dialog.
     */
    suspend fun confirmShareTimetable(
        context: Context,
        manager: FragmentManager,
        timetable: Timetable,
        onShareLocal: () -> Unit,
        onPremiumCap: () -> Unit
    ) {
        if (timetable is CollaborativeTimetable) {
            TimetableInvitationBottomSheet().apply {
                setTimetableId(timetable.id)
            }.show(
                manager,
                "CollaborativeTimetableCreateInvitationBottomSheetFragment"
            )
            return
        }

        val application = context.applicationContext as? MyApplication ?: run {
            showToast(context, R.string.message_error)
            return
        }

        val isPremium = application.billingClientLifecycle.isPremium()
        // This is the same limit as in startCollaborativeTimetable, so a change to the cap must be
        // made in both places.
        val collaborativeLimit = if (isPremium) 10 else 1
        val userTimetableCount = application.collaborativeTimetableRepository.fetchTimetables()?.size ?: 0
        if (userTimetableCount >= collaborativeLimit) {
            DialogHelper.buildDialog(
                context,
                R.drawable.ic_timetable,
                R.string.collaborative_timetable_insert_cap_premium_required_title,
                R.string.collaborative_timetable_insert_cap_premium_required_message,
                R.string.collaborative_timetable_insert_cap_premium_required_action,
                {
                    onPremiumCap()
                },
                R.string.label_close
            ).show()
            return
        }

        DialogHelper.buildDialog(
            context,
            R.drawable.ic_account_multiple_plus_outline,
            R.string.collaborative_timetable_share_local_to_shared_dialog_warning_title,
            R.string.collaborative_timetable_share_local_to_shared_dialog_warning_message,
            R.string.collaborative_timetable_share_local_to_shared_dialog_warning_action,
            {
                onShareLocal()
            },
            R.string.label_cancel
        ).show()
    }

    /**
     * Runs every repository call in order on the caller's coroutine; any failed lookup shows the
     * generic error toast and stops before anything is written.
     */
    suspend fun shareLocalToShared(
        context: Context,
        manager: FragmentManager,
        timetable: Timetable
    ) {
        val application = context.applicationContext as? MyApplication ?: run {
            showToast(context, R.string.message_error)
            return
        }

        if (timetable is CollaborativeTimetable) {
            showToast(context, R.string.message_error)
            return
        }

        val lessonRepository = application.lessonRepository
        // The local timetable is looked up under the selected planner, so a timetable from another
        // planner comes back null and the function shows the error.
        val selectedPlanner = application.plannerRepository.getSelectedPlanner() ?: run {
            showToast(context, R.string.message_error)
            return
        }
        val localTimetable = application.timetableRepository.getTimetable(
            selectedPlanner.id,
            timetable.id
        ) ?: run {
            showToast(context, R.string.message_error)
            return
        }

        // Copies every subject of the planner, including subjects that no lesson in this timetable
        // uses.
        val subjects = application.subjectRepository.getSubjectsByPlanner(selectedPlanner.id)
        val lessons = lessonRepository.getLessonsForTimetable(localTimetable.id)
        val lessonOccurrences = application.lessonOccurrenceRepository.getOccurrencesForLessons(
            lessons.map { it.id }
        )

        // Maps each local subject id to its newly generated id so that the copied lessons can
        // point at the copied subjects.
        val subjectIdMap = mutableMapOf<String, String>()
        val collaborativeSubjects = subjects.map { subject ->
            val collaborativeSubjectId = IdGenerator.generateId()
            subjectIdMap[subject.id] = collaborativeSubjectId
            CollaborativeSubject(subject).apply {
                id = collaborativeSubjectId
            }
        }

        // The subjects map is keyed by the new ids, which lets lessons refer to them by those ids.
        val collaborativeTimetable = CollaborativeTimetable(localTimetable).copy(
            title = context.getString(
                R.string.collaborative_timetable_share_local_to_shared_name_format,
                localTimetable.title
            ),
            subjects = collaborativeSubjects.associateBy { it.id }
        )

        val progressDialog = DialogHelper.buildProgressDialog(
            context,
            R.string.collaborative_timetable_share_local_to_shared_progress_message
        )
        progressDialog.show()

        val collaborativeTimetableRepository = application.collaborativeTimetableRepository
        // The timetable must be created before the lessons, because each copied lesson holds a
        // reference to it with the id returned here; on null, nothing has been written yet, and
        // the function dismisses the progress dialog and stops.
        val collaborativeTimetableId = collaborativeTimetableRepository.createTimetable(collaborativeTimetable)
        if (collaborativeTimetableId == null) {
            progressDialog.dismiss()
            showToast(context, R.string.message_error)
            return
        }
        collaborativeTimetable.id = collaborativeTimetableId

        val collaborativeLessons = lessons.map { lesson ->
            val collaborativeLesson = CollaborativeLesson(lesson).apply {
                this.timetable = collaborativeTimetable
                // A lesson without a subject, or with one that is missing from subjectIdMap, gets
                // a null mapped id, matches no copied subject and ends up with no subject.
                subject = subjectIdMap[lesson.subject?.id].let { mappedSubjectId ->
                    collaborativeSubjects.firstOrNull { it.id == mappedSubjectId }
                }
            }
            // Occurrences are matched to their lesson by lessonId, and each copy gets a fresh id.
            val collaborativeOccurrences = lessonOccurrences.filter { it.lessonId == lesson.id }.map { occurrence ->
                CollaborativeLessonOccurrence(occurrence).apply {
                    id = IdGenerator.generateId()
                }
            }
            LessonRepository.CollaborativeLessonWithOccurrences(collaborativeLesson, collaborativeOccurrences)
        }
        lessonRepository.insertCollaborativeLessons(collaborativeLessons)

        // Keeps the progress dialog on screen for two more seconds after the lessons are inserted,
        // before the new timetable is selected.
        delay(2_000)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().apply {
            // Stores the new id under selected_timetable_id in the default shared preferences;
            // apply() writes it in the background.
            putString("selected_timetable_id", collaborativeTimetable.id)
            apply()
        }
        progressDialog.dismiss()

        // Ends by opening the invitation sheet for the new shared timetable, the same sheet that
        // confirmShareTimetable opens for a timetable that is already shared.
        TimetableInvitationBottomSheet().apply {
            setTimetableId(collaborativeTimetable.id)
        }.show(
            manager,
            "CollaborativeTimetableCreateInvitationBottomSheetFragment"
        )
    }

}
