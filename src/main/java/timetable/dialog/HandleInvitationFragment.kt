/*
 * Shows a bottom sheet that lets a signed-in user accept or decline an invitation to a
 * collaborative timetable, with its content drawn by Compose inside an inflated view binding.
 * MainView reads the user from the auth repository and the invitation and error message from a
 * view model shared with the host activity, then picks one of five states: sign in, loading,
 * error, no longer pending, or accept/decline. Invitation data gets into that view model through
 * removeInvitation, which calls loadInvitation on it. Accepting and declining each run in a
 * coroutine that shows a progress dialog around the view model call and close the sheet only when
 * the call returns a null status.
 */
package timetable.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.settings.AccountActivity
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.launch
import app.ui.binding.ComposeBottomSheetBinding
import app.ui.extensions.setBackgroundTint
import app.ui.components.ListActionButton
import app.ui.theme.AppTheme
import app.ui.theme.textColorPrimary
import app.ui.theme.titleFontFamily
import app.ui.typography.bodyTextStyle
import app.livedata.combine.ThemeAttributes
import app.daytime.BottomDialogFragment
import app.attendance.AuthRepository
import invitation.Invitation as InvitationInfo
import errors.ErrorCode as InvitationStatus
import cardstyle.RectangleCornerRadii
import clicks.DialogHelper

class HandleInvitationFragment : BottomDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertions on it hold only
     * while the view exists.
     */
    private var binding: ComposeBottomSheetBinding? = null

    /**
     * Scoped to the activity, so the loaded invitation and message outlive this fragment's view
     * and are seen by anything else in the activity that asks for the same view model. The factory
     * is only built when the property is first read, which happens when MainView first composes.
     */
    private val viewModel: InvitationViewModel by activityViewModels { createViewModelFactory() }

    /**
     * Assigned in onCreate, which runs before onCreateView composes MainView, so MainView can read
     * it without a check.
     */
    private lateinit var authRepository: AuthRepository

    /**
     * Takes both repositories from the application object, so the host application must be a
     * MyApplication or the cast throws.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return AuthViewModelFactory(
            application = requireActivity().application,
            authRepository = (activity?.application as MyApplication).authRepository,
            collaborativeTimetableRepository = (activity?.application as MyApplication).collaborativeTimetableRepository
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authRepository = (activity?.application as MyApplication).authRepository
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root itself.
        binding = ComposeBottomSheetBinding.inflate(inflater, container, false)
        // Tinted with the theme's colorSurface, the same colour onCreateDialog gives the
        // navigation bar, so the sheet and the bar below it match.
        binding!!.background.setBackgroundTint(ThemeAttributes.resolveThemeAttribute(inflater.context, R.attr.colorSurface))
        binding!!.dragHandle.apply {
            // Fill and stroke use the same colour, so the drag handle shows as one solid shape.
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }
        binding!!.composeView.setContent {
            AppTheme {
                MainView()
            }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Composable
    fun LoadingView() {
        // Fixed at 160dp, which matches the minimum height of the other state views, so the sheet
        // does not shrink when loading ends.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(Modifier.size(48.dp))
        }
    }

    @Composable
    fun InvalidInvitationView(invitation: InvitationInfo) {
        // The text takes the leftover height through weight(1f), which keeps the close button
        // pinned to the bottom of the 160dp minimum.
        Column(
            Modifier
                .defaultMinSize(minHeight = 160.dp)
        ) {
            Text(
                text = stringResource(
                    id = R.string.collaborative_timetable_dialog_handle_invitation_invalid_message,
                    invitation.title,
                    invitation.author
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = bodyTextStyle().copy(fontSize = 16.sp)
            )

            // Dismissing with allowed state loss means a tap that comes after the activity saved
            // its state still closes the sheet and does not throw.
            ListActionButton(
                Modifier.padding(horizontal = 24.dp),
                stringResource(id = R.string.label_close),
                R.drawable.ic_close,
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.onPrimary,
                RectangleCornerRadii.large()
            ) { dismissAllowingStateLoss() }
        }
    }

    @Composable
    fun SignInView() {
        Column(
            Modifier
                .defaultMinSize(minHeight = 160.dp)
        ) {
            Text(
                text = stringResource(R.string.collaborative_timetable_dialog_handle_invitation_sign_in_message),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = bodyTextStyle().copy(fontSize = 16.sp)
            )

            // Opens the account screen; the sheet stays open, and because MainView collects
            // userFlow it moves on to the next state once a user is signed in.
            ListActionButton(
                Modifier.padding(horizontal = 24.dp),
                stringResource(id = R.string.preference_cloud_sync_sign_in),
                R.drawable.ic_account_outline,
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.onPrimary,
                RectangleCornerRadii.large()
            ) { openAccountSettings() }
        }
    }

    @Composable
    fun HandleInvitationView(invitation: InvitationInfo) {
        // The 2dp gap between the two buttons, together with the top-only and bottom-only rounded
        // corners, draws them as one grouped block.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = stringResource(
                    R.string.collaborative_timetable_dialog_handle_invitation_message,
                    invitation.title,
                    invitation.author
                ),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 48.dp),
                textAlign = TextAlign.Center,
                style = bodyTextStyle().copy(fontSize = 16.sp)
            )

            ListActionButton(
                Modifier.padding(horizontal = 24.dp),
                stringResource(id = R.string.collaborative_timetable_dialog_handle_invitation_accept),
                R.drawable.ic_check_grey600,
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.onPrimary,
                RectangleCornerRadii.topLarge()
            ) { acceptInvitation() }
            // Declining first asks for confirmation in a separate dialog; this button does not
            // call the view model directly.
            ListActionButton(
                Modifier.padding(horizontal = 24.dp),
                stringResource(id = R.string.collaborative_timetable_dialog_handle_invitation_decline),
                R.drawable.ic_close,
                MaterialTheme.colorScheme.secondaryContainer,
                MaterialTheme.colorScheme.onSecondaryContainer,
                RectangleCornerRadii.bottomLarge()
            ) { showDeclineDialog() }
        }
    }

    @Composable
    fun ErrorView() {
        Column(
            Modifier
                .defaultMinSize(minHeight = 160.dp)
        ) {
            // Shows a generic error text whatever the content of the view model's message is.
            Text(
                text = stringResource(id = R.string.message_error),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = bodyTextStyle().copy(fontSize = 16.sp)
            )
            ListActionButton(
                Modifier.padding(horizontal = 24.dp),
                stringResource(id = R.string.label_close),
                R.drawable.ic_close,
                MaterialTheme.colorScheme.primary,
                MaterialTheme.colorScheme.onPrimary,
                RectangleCornerRadii.large()
            ) { dismissAllowingStateLoss() }
        }
    }

    @Composable
    fun MainView() {
        // Each collected flow recomposes MainView when it emits, so the branch below follows
        // sign-in, loading and errors as they happen.
        val user by authRepository.userFlow.collectAsState()
        val invitation by viewModel.inviteTitle.collectAsState()
        val message by viewModel.inviteMessage.collectAsState()

        // animateContentSize smooths the height change when the branch below swaps one state view
        // for another.
        Column(
            modifier = Modifier
                .animateContentSize()
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_timetable),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 48.dp)
                    .size(32.dp)
                    .align(Alignment.CenterHorizontally),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant)
            )
            Text(
                text = stringResource(R.string.collaborative_timetable_dialog_handle_invitation_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(top = 16.dp, bottom = 16.dp),
                color = textColorPrimary(),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = titleFontFamily,
                textAlign = TextAlign.Center
            )
            // The order of the checks matters. Sign-in comes first, and a set message wins over an
            // invitation. For example, with a user present, message null and an invitation with
            // status PENDING, the first three checks fail, the status check fails, and the
            // accept/decline view is shown. The non-null assertions are safe because reaching them
            // requires message to be null and not both values to be null, so the invitation is
            // set.
            if (user == null) {
                SignInView()
            } else if (message == null && invitation == null) {
                LoadingView()
            } else if (message != null) {
                ErrorView()
            } else if (invitation?.status != InvitationInfo.Status.PENDING) {
                // Invitations that are no longer pending can't be accepted or declined
                InvalidInvitationView(invitation = invitation!!)
            } else {
                HandleInvitationView(invitation = invitation!!)
            }
            Spacer(Modifier.height(32.dp))
        }
    }

    /**
     * Builds the dialog and sets its text but does not show it; callers call show() and dismiss()
     * on the returned dialog.
     */
    private fun showProgressDialog(messageId: Int): MaterialDialog {
        return MaterialDialog(requireContext()).customView(R.layout.dialog_progress_indeterminate, scrollable = true).apply {
            cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
            findViewById<TextView>(R.id.text).setText(messageId)
        }
    }

    private fun showToast(messageId: Int) {
        // Resolves the string first so the toast gets text rather than a resource id.
        Toast.makeText(requireContext(), getString(messageId), Toast.LENGTH_SHORT).show()
    }

    private fun showDeclineDialog() {
        // Passes declineInvitation as the confirm action; this is the only place that calls it.
        DialogHelper.buildDialog(
            requireContext(),
            R.drawable.ic_delete_outline,
            R.string.collaborative_timetable_dialog_handle_invitation_decline_title,
            R.string.collaborative_timetable_dialog_handle_invitation_decline_message,
            R.string.collaborative_timetable_dialog_handle_invitation_decline,
            { declineInvitation() },
            R.string.label_cancel,
            isError = true
        ).show()
    }

    private fun acceptInvitation() = lifecycleScope.launch {
        showProgressDialog(R.string.collaborative_timetable_dialog_handle_invitation_accepting).run {
            show()
            val status = viewModel.acceptInvitation()
            dismiss()

            // A null status means the request succeeded
            when (status) {
                null -> this@HandleInvitationFragment.dismiss()
                // Known error codes get their own toast, and every other non-null status gets the
                // generic error; in each of these cases the sheet stays open so the user can retry
                // or close it.
                InvitationStatus.ERROR_ALREADY_TIMETABLE_MEMBER -> showToast(R.string.collaborative_timetable_error_already_timetable_member)
                InvitationStatus.ERROR_INVITE_EXPIRED -> showToast(R.string.collaborative_timetable_error_invitation_expired)
                else -> showToast(R.string.message_error)
            }
        }
    }

    private fun declineInvitation() {
        lifecycleScope.launch {
            // Follows the same pattern as acceptInvitation, but any non-null status produces the
            // generic error toast.
            showProgressDialog(R.string.collaborative_timetable_dialog_handle_invitation_declining).run {
                show()
                val status = viewModel.declineInvitation()
                dismiss()

                if (status == null) {
                    // Qualified so that it closes the sheet and not the progress dialog that is
                    // the receiver of run.
                    this@HandleInvitationFragment.dismiss()
                } else {
                    showToast(R.string.message_error)
                }
            }
        }
    }

    /**
     * The coroutine waits until the fragment's lifecycle is at least STARTED before calling the
     * view model, so it can be called right after the fragment is created. It returns the Job,
     * which the caller can cancel.
     */
    fun removeInvitation(invitationId: String) = lifecycleScope.launchWhenStarted {
        viewModel.loadInvitation(invitationId)
    }

    private fun openAccountSettings() {
        startActivity(Intent(requireContext(), AccountActivity::class.java))
    }

    companion object {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keeps the base class's dialog and only recolours its window; the window and the context
        // can both be null, and in that case the colour is left unchanged.
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val context = context
        if (window != null && context != null) {
            window.navigationBarColor = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorSurface)
        }
        return dialog
    }
}
