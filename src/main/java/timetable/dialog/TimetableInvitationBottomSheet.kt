/*
 * Shows a bottom sheet for inviting people to a collaborative timetable: a Compose header above a
 * ShareView with four buttons. Each button starts a coroutine that shows a progress dialog, waits
 * for viewModel.loadTimetable() to return an invitation code, and dismisses the dialog. It then
 * passes the code to one CollaborativeTimetableShare sender, or shows an error toast when the code
 * is null. The view binding exists only between onCreateView and onDestroyView. setTimetableId
 * passes the selected timetable to the same fragment-scoped view model that produces the code.
 */
package timetable.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.daytime.BottomDialogFragment
import app.livedata.combine.ThemeAttributes
import app.planner.CollaborativeTimetableViewModel
import app.planner.CollaborativeTimetableViewModelFactory
import app.ui.theme.AppTheme
import app.ui.theme.titleFontFamily
import app.ui.theme.textColorPrimary
import app.timetable.views.ShareView
import app.ui.binding.ComposeBottomSheetBinding
import app.ui.extensions.setBackgroundTint
import app.ui.typography.bodyTextStyle
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.launch
import timetable.share.CollaborativeTimetableShare

class TimetableInvitationBottomSheet : BottomDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views while it
     * has no view; always read through requireBinding.
     */
    private var binding: ComposeBottomSheetBinding? = null

    /**
     * Created lazily on first access and scoped to this fragment. The activity's application is
     * used both as the factory's Application and, cast to MyApplication, as the repository source,
     * so the cast throws for any other application class.
     */
    val viewModel: CollaborativeTimetableViewModel by viewModels {
        val application = requireActivity().application
        val firebaseRepository = (activity?.application as MyApplication).collaborativeTimetableRepository

        CollaborativeTimetableViewModelFactory(
            application,
            firebaseRepository
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ComposeBottomSheetBinding.inflate(inflater, container, false)

        // Resolved from the inflater's themed context; onCreateDialog uses the same colorSurface
        // attribute for the navigation bar, so the sheet and bar match.
        val attrBackgroundColor = ThemeAttributes.resolveThemeAttribute(
            inflater.context,
            R.attr.colorSurface
        )
        requireBinding().background.setBackgroundTint(attrBackgroundColor)

        // Fill and stroke use the same outline color, so the handle shows as one solid shape.
        requireBinding().dragHandle.apply {
            setCardBackgroundColor(getSheetOutlineColor())
            strokeColor = getSheetOutlineColor()
        }

        // AppTheme must wrap MainView so MaterialTheme.colorScheme and textColorPrimary resolve to
        // the app's theme.
        requireBinding().composeView.setContent {
            AppTheme {
                MainView()
            }
        }

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): ComposeBottomSheetBinding {
        return binding!!
    }

    /**
     * Returns the dialog without showing it. findViewById works only because customView has
     * already inflated the progress layout.
     */
    private fun createProgressDialog(): MaterialDialog {
        val dialog = MaterialDialog(requireContext()).customView(
            viewRes = R.layout.dialog_progress_indeterminate,
            scrollable = true
        )
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)

        dialog.findViewById<TextView>(R.id.text).text =
            getString(R.string.collaborative_timetable_dialog_create_invitation_creating)

        return dialog
    }

    private fun showToastResource(resId: Int) {
        Toast.makeText(requireContext(), getString(resId), Toast.LENGTH_SHORT).show()
    }

    // Keeps a progress dialog on screen while the view model produces the invitation code.
    private suspend fun fetchInvitationCode(): String? {
        val progressDialog = createProgressDialog()
        progressDialog.show()

        // A null result is returned unchanged, and each caller turns it into the error toast.
        val invitationCode = viewModel.loadTimetable()

        progressDialog.dismiss()

        return invitationCode
    }

    /**
     * Email button. Runs in lifecycleScope, so the coroutine is cancelled with the fragment;
     * requireContext after the wait throws if the fragment has detached meanwhile.
     */
    private fun launchInvitationLinkHandler() {
        lifecycleScope.launch {
            val invitationCode = fetchInvitationCode()

            if (invitationCode != null) {
                CollaborativeTimetableShare.sendInvitationByEmail(
                    requireContext(),
                    invitationCode
                )
            } else {
                showToastResource(R.string.message_error)
            }
        }
    }

    /**
     * Chooser button: the same fetch-then-send sequence, handing the code to the system share
     * chooser.
     */
    private fun launchInvitationSendHandler() {
        lifecycleScope.launch {
            val invitationCode = fetchInvitationCode()

            if (invitationCode != null) {
                CollaborativeTimetableShare.shareInvitationWithChooser(
                    requireContext(),
                    invitationCode
                )
            } else {
                showToastResource(R.string.message_error)
            }
        }
    }

    /**
     * WhatsApp button: the same sequence, sending the code through the WhatsApp sender.
     */
    private fun launchInvitationShareHandler() {
        lifecycleScope.launch {
            val invitationCode = fetchInvitationCode()

            if (invitationCode != null) {
                CollaborativeTimetableShare.sendInvitationByWhatsApp(
                    requireContext(),
                    invitationCode
                )
            } else {
                showToastResource(R.string.message_error)
            }
        }
    }

    /**
     * SMS button: the same sequence, sending the code through the SMS sender.
     */
    private fun launchInvitationCopyHandler() {
        lifecycleScope.launch {
            val invitationCode = fetchInvitationCode()

            if (invitationCode != null) {
                CollaborativeTimetableShare.sendInvitationBySms(requireContext(), invitationCode)
            } else {
                showToastResource(R.string.message_error)
            }
        }
    }

    // Applied once the fragment's lifecycle has reached the started state.
    fun setTimetableId(timetableId: String) = lifecycleScope.launchWhenStarted {
        // launchWhenStarted holds this block until the lifecycle reaches STARTED, so a call made
        // right after creating the sheet takes effect once it is shown; the returned Job can
        // cancel it.
        viewModel.setSelectedTimetableId(timetableId)
    }

    /**
     * Stacks a tinted icon, a bold centered title and a body message above the share buttons. The
     * column's 32dp bottom padding keeps the buttons off the sheet's lower edge.
     */
    @Composable
    fun MainView() {
        Column(
            modifier = Modifier.padding(bottom = 32.dp)
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_account_multiple_plus_outline),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 48.dp)
                    .size(32.dp)
                    .align(Alignment.CenterHorizontally),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
            Text(
                text = stringResource(R.string.collaborative_timetable_dialog_create_invitation_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(top = 16.dp, bottom = 16.dp),
                color = textColorPrimary(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = titleFontFamily,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(R.string.collaborative_timetable_dialog_create_invitation_message),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 32.dp),
                textAlign = TextAlign.Center,
                style = bodyTextStyle().copy(fontSize = 16.sp)
            )
            // Email goes to the link handler, chooser to the send handler, WhatsApp to the share
            // handler and SMS to the copy handler.
            ShareView(
                onEmailInvitationClick = ::launchInvitationLinkHandler,
                onChooserInvitationClick = ::launchInvitationSendHandler,
                onWhatsAppInvitationClick = ::launchInvitationShareHandler,
                onSMSInvitationClick = ::launchInvitationCopyHandler,
                modifier = Modifier.padding(horizontal = 24.dp)
            )
        }
    }

    /**
     * When the window or context is null, the navigation bar keeps its default color and the
     * dialog is still returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val context = context
        if (window != null && context != null) {
            window.navigationBarColor = ThemeAttributes.resolveThemeAttribute(
                context, R.attr.colorSurface
            )
        }

        return dialog
    }
}
