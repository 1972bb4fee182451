/*
 * Shows a dialog that hosts a CommitHostFragment, tints its container by entity type and talks to
 * the rest of the app through fragment results on the activity's fragment manager. onCreateView
 * inflates the binding, adds the child once, picks the colors, wires the toolbar and commit
 * button, and registers result listeners. It then checks the selected planner. When no planner is
 * found, both that check and the commit button show PurchaseRequiredDialog; otherwise the button
 * posts "action_key". Closing happens either at once or after a confirmation round trip through
 * two result keys.
 */
package zalbevik.android.gradehelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.add
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.CommitDialogBinding
import app.daytime.PurchaseRequiredDialog
import app.ui.extensions.isDarkMode
import app.ui.extensions.DimenUtils
import app.ui.extensions.animateBackgroundColor
import app.commit.CommitHostFragment
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class TabletDialogFragment : DialogFragment() {

    private var _binding: CommitDialogBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, so the result listeners below
     * use _binding with safe calls instead.
     */
    private val binding get() = _binding!!

    /**
     * Null when there are no arguments and -1 when the key is missing; neither matches a branch
     * below, so both get the default colors.
     */
    private var openType: Int? = null
    private var backgroundColor = 0
    private var surfaceColor = 0

    companion object;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CommitDialogBinding.inflate(inflater, container, false)
        val view = binding.root

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Decides the action code sent by showBillingDialog: 1 when an entity id was passed, 0
        // otherwise.
        val hasId = arguments?.containsKey("entity_id") == true
        openType = arguments?.getInt("entity_type", -1)

        // After recreation the child manager restores CommitHostFragment itself, so adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            childFragmentManager.commit {
                setReorderingAllowed(true)
                add<CommitHostFragment>(
                    containerViewId = R.id.fragment_container_view,
                    args = bundleOf(
                        "arg_entity_type" to openType,
                        "arg_entity_extras" to (arguments ?: Bundle())
                    )
                )
            }
        }

        // backgroundColor is shown at scroll top and surfaceColor once scrolled. Type 7 gives
        // SURFACE_0 and SURFACE_2; type 3 in light mode gives SURFACE_1 and SURFACE_4; any other
        // type uses SURFACE_0 for both, so scrolling changes nothing.
        when (openType) {
            7, 8 -> {
                backgroundColor = SurfaceColors.SURFACE_0.getColor(requireContext())
                surfaceColor = SurfaceColors.SURFACE_2.getColor(requireContext())
            }
            0, 2, 1, 3, 9 -> {
                backgroundColor = if (requireContext().isDarkMode())
                    SurfaceColors.SURFACE_0.getColor(requireContext())
                else
                    SurfaceColors.SURFACE_1.getColor(requireContext())
                surfaceColor = SurfaceColors.SURFACE_4.getColor(requireContext())
            }
            else -> {
                val color = SurfaceColors.SURFACE_0
                backgroundColor = color.getColor(requireContext())
                surfaceColor = color.getColor(requireContext())
            }
        }

        binding.viewContainer.setBackgroundColor(backgroundColor)

        binding.btCommit.background = CommitActivity.backgroundFor(view.context)
        binding.btCommit.setOnClickListener { showBillingDialog(hasId) }

        binding.toolbar.apply {
            title = ""
            setNavigationOnClickListener { requestDismiss() }
            setNavigationIcon(
                if (openType == 3 || openType == 8)
                    R.drawable.ic_toolbar_back
                else R.drawable.ic_close_toolbar
            )
        }

        // Each listener is tied to this fragment's lifecycle, and registering again on a recreated
        // view replaces the one held for the same key.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "CommitActivity:ACTION_BACK_BUTTON_PRESSED",
            this
        ) { _, _ -> requestDismiss() }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_flow_positive_dismiss_user_confirmation",
            this
        ) { _, _ -> dismiss() }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "hide_commit_button_key",
            this
        ) { _, _ -> _binding?.btCommit?.visibility = View.GONE }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "show_commit_button_key",
            this
        ) { _, _ -> _binding?.btCommit?.visibility = View.VISIBLE }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "show_billing_dialog_key",
            this
        ) { _, _ -> (activity as? ActionHost)?.showInfoSheet() }

        // Switches the container color depending on whether the content is scrolled
        activity?.supportFragmentManager?.setFragmentResultListener(
            "scroll_y_key",
            this
        ) { _, data ->
            val y = data.getInt("y", 0)
            // A y of 0 means the content is at the top.
            _binding?.viewContainer?.animateBackgroundColor(if (y == 0) backgroundColor else surfaceColor)
        }

        checkSessionAndShowDialog()

        return view
    }

    /**
     * Posts no action when the selected planner id finds no planner; the purchase dialog is shown
     * instead.
     */
    private fun showBillingDialog(hasId: Boolean) = lifecycleScope.launch {
        val app = requireContext().applicationContext as MyApplication
        val repository = app.plannerRepository
        val plannerId = repository.getSelectedPlannerId()
        val requestedPlan = repository.getPlannerById(plannerId)
        if (requestedPlan == null) {
            PurchaseRequiredDialog(requireContext()).show()
            return@launch
        }
        activity?.supportFragmentManager?.setFragmentResult(
            "action_key",
            bundleOf(
                "action" to if (hasId) 1 else 0,
                "close_activity" to false
            )
        )
    }

    /** Tries to show the dialog of confirmation, otherwise immediately dismisses */
    private fun requestDismiss() {
        // Types 3, 4, 5, 6 and 8 ask for confirmation first. The actual dismiss() then comes from
        // the "action_flow_positive_dismiss_user_confirmation" listener.
        val showDialog = openType == 4
                || openType == 5
                || openType == 6
                || openType == 3
                || openType == 8
        if (!showDialog) {
            dismiss()
        } else activity?.supportFragmentManager
            ?.setFragmentResult("action_flow_start_dismiss_user_confirmation", bundleOf())
    }

    /**
     * Runs the same planner lookup as showBillingDialog when the view is created, but only shows
     * the purchase dialog and posts nothing.
     */
    private fun checkSessionAndShowDialog() {
        lifecycleScope.launch {
            val app = requireContext().applicationContext as MyApplication
            val repository = app.plannerRepository
            val plannerId = repository.getSelectedPlannerId()
            val requestedPlan = repository.getPlannerById(plannerId)
            if (requestedPlan == null) {
                PurchaseRequiredDialog(requireContext()).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not kept alive while the
        // fragment lives on.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The height is 80% of the screen, capped at 840dp. For example, a 2000px screen gives
        // 1600px, which is under a 1680px cap at density 2, so 1600px is used.
        dialog?.window?.setLayout(
            /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT,
            /* height = */ (resources.displayMetrics.heightPixels * 0.8f).roundToInt()
                .coerceAtMost(DimenUtils.dpToPx(840))
        )
    }
}
