/*
 * Shows a compose share screen with four callbacks. Each one builds a collaborative timetable
 * invitation and sends it a different way: WhatsApp, SMS, email or the system chooser. Every
 * callback launches a coroutine in lifecycleScope and calls createInvitation, which wraps the view
 * model load in a progress dialog. A null invitation leads to an error toast instead. The fragment
 * also turns a "next" fragment result from the activity's fragment manager into a "dismiss"
 * result, so the enclosing sheet closes.
 */
package zalbevik.android.gradehelper.presentation.timetable.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.customview.customView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.TimetableSetupInvitationBinding
import com.afollestad.materialdialogs.MaterialDialog
import app.timetable.views.ShareView as shareView
import kotlinx.coroutines.launch
import timetable.share.CollaborativeTimetableShare
import app.ui.theme.AppTheme
import app.planner.TimetableSetupViewModel
import app.planner.TimetableSetupViewModelFactory as TimetableViewModelFactory

class TimetableSetupInvitationFragment : Fragment() {

    private var _binding: TimetableSetupInvitationBinding? = null
    /**
     * Non-null accessor for the view binding; it throws if read before onCreateView has assigned
     * _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so other fragments of that activity share this view model instance;
     * the factory is used only when no instance exists yet.
     */
    private val viewModel by activityViewModels<TimetableSetupViewModel> { createViewModelFactory() }

    /**
     * Despite its name, this handler sends the invitation through WhatsApp; its position as the
     * first argument to shareView decides which control triggers it.
     */
    private val onDismissRequest: () -> Unit = {
        lifecycleScope.launch {
            val invitation = createInvitation()
            if (invitation != null) {
                CollaborativeTimetableShare.sendInvitationByWhatsApp(requireContext(), invitation)
            } else {
                showToast(R.string.message_error)
            }
        }
    }
    /**
     * Despite its name, this handler sends through SMS and is the second argument to shareView.
     */
    private val onBackClick: () -> Unit = {
        lifecycleScope.launch {
            val invitation = createInvitation()
            if (invitation != null) {
                CollaborativeTimetableShare.sendInvitationBySms(requireContext(), invitation)
            } else {
                showToast(R.string.message_error)
            }
        }
    }
    private val onConfirmClick: () -> Unit = {
        lifecycleScope.launch {
            val invitation = createInvitation()
            if (invitation != null) {
                CollaborativeTimetableShare.sendInvitationByEmail(requireContext(), invitation)
            } else {
                showToast(R.string.message_error)
            }
        }
    }
    private val onInviteAccepted: () -> Unit = {
        lifecycleScope.launch {
            val invitation = createInvitation()
            if (invitation != null) {
                CollaborativeTimetableShare.shareInvitationWithChooser(requireContext(), invitation)
            } else {
                showToast(R.string.message_error)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TimetableSetupInvitationBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.composeView.setContent {
            AppTheme {
                // The four lambdas are passed by position, so reordering them changes which share
                // channel each control in shareView uses.
                shareView(onDismissRequest, onBackClick, onConfirmClick, onInviteAccepted)
            }
        }

        // Moving on from this step closes the whole setup sheet
        activity?.supportFragmentManager
            ?.setFragmentResultListener(
                "TimetableSetupBottomSheetFragment_next",
                viewLifecycleOwner
            ) { _, _ -> dismissBottomSheet() }

        return root
    }

    /**
     * The casts require the activity's application to be a MyApplication, otherwise they throw
     * ClassCastException; the factory receives the application and the four repositories it holds.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val plannerRepository = (requireActivity().application as MyApplication).plannerRepository
        val timetableRepository = (requireActivity().application as MyApplication).timetableRepository
        val collaborativeTimetableRepository =
            (requireActivity().application as MyApplication).collaborativeTimetableRepository
        val holidayRepository = (requireActivity().application as MyApplication).holidayRepository

        return TimetableViewModelFactory(
            application,
            plannerRepository,
            timetableRepository,
            collaborativeTimetableRepository,
            holidayRepository
        )
    }

    /**
     * Posts an empty-bundle result under the dismiss key on the activity's fragment manager; if
     * the fragment has no activity, the safe calls make this do nothing.
     */
    private fun dismissBottomSheet() {
        activity?.supportFragmentManager?.setFragmentResult(
            "TimetableSetupBottomSheetFragment_dismiss",
            bundleOf()
        )
    }

    private fun showToast(@StringRes id: Int) {
        Toast.makeText(requireContext(), getString(id), Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds but does not show the progress dialog, with rounded corners and the "creating
     * invitation" text set into its text view.
     */
    private fun createProgressDialog() =
        MaterialDialog(requireContext())
            .customView(R.layout.dialog_progress_indeterminate, scrollable = true)
            .apply {
                cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
                findViewById<TextView>(R.id.text)
                    .setText(getString(R.string.collaborative_timetable_dialog_create_invitation_creating))
            }

    /**
     * Runs inside a lifecycleScope coroutine, so the load is cancelled when the fragment's
     * lifecycle is destroyed; callers treat a null result as failure and show a toast.
     */
    private suspend fun createInvitation(): String? {
        val progressDialog = createProgressDialog()
        // Shown before the suspending load and dismissed right after it returns, so the dialog
        // covers the whole wait.
        progressDialog.show()
        val invitation = viewModel.loadCollaborativeTimetable()
        progressDialog.dismiss()
        return invitation
    }
}
