/*
 * Shows an entity editor in a full-height bottom sheet that cannot be dragged, and passes its
 * toolbar and bottom-bar actions to the host activity as fragment results. onCreateDialog builds
 * the dialog, inflates the binding, wires the views and result listeners, and then pins the sheet
 * expanded; onStart sizes the window after that. The activity's fragment manager is the shared
 * channel. Button clicks post results to it, and listeners registered here react to keys it
 * delivers by toggling the commit button, swapping the archive icon or dismissing the sheet. Back
 * presses, the close icon and an activity back-button result all go through one dismissal path,
 * which may first ask the activity to confirm.
 */
package app.categorypicker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.commit.CommitHostFragment
import app.daytime.PurchaseRequiredDialog
import app.ui.binding.CommitBottomSheetBinding
import app.ui.extensions.isDarkMode
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.extensions.DimenUtils
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setBottomMargin
import app.ui.extensions.setPaddingBottom
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Bottom sheet that hosts [CommitHostFragment] for one entity, with a toolbar,
 * share / archive / delete actions and a commit button.
 */
class PhoneDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateDialog and cleared in onDestroyView; every use dereferences it with !!, so
     * each view and result callback here expects it to be set.
     */
    private var binding: CommitBottomSheetBinding? = null
    /**
     * Taken from the parent of the inflated root, which is the sheet container that
     * BottomSheetDialog puts its content view into.
     */
    private lateinit var behavior: BottomSheetBehavior<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is STYLE_NORMAL, so only the theme changes; onCreateDialog passes it to the
        // dialog through the theme property.
        setStyle(0, R.style.BottomDialogTransparentNavigationBarStyle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Width is the screen width capped at DimenUtils.dpToPx(480). For example, with widthPixels
        // 1080 and dp(480) returning 1440, the window is 1080 wide. Height always fills the
        // window.
        val maxWidth = DimenUtils.dpToPx(480)
        val windowWidth =
            minOf(resources.displayMetrics.widthPixels, maxWidth)
        val windowHeight = ViewGroup.LayoutParams.MATCH_PARENT
        val shownDialog = dialog
        // Done in onStart because the dialog's window exists by then; a null dialog or window
        // leaves the layout unchanged.
        shownDialog?.window?.setLayout(windowWidth, windowHeight)
    }

    /**
     * The back callback is tied to this fragment's lifecycle. Content is set before the behavior
     * lookup because the sheet parent exists only after setContentView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CommitBottomSheetDialog(requireContext(), theme).apply {
        onBackPressedDispatcher.addCallback(
            this@PhoneDialogFragment,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    startDismissConfirmation()
                }
            },
        )

        binding = CommitBottomSheetBinding.inflate(LayoutInflater.from(context))
        setContentView(binding!!.root)

        // setupViews must run after the binding is inflated, since it dereferences it immediately.
        setupViews(savedInstanceState)
        registerResultListeners()

        this@PhoneDialogFragment.behavior = BottomSheetBehavior.from(binding!!.root.parent as View)
        this@PhoneDialogFragment.behavior.apply {
            // Expanded, with collapse skipped and hiding and dragging off, so swiping cannot close
            // the sheet; closing goes through startDismissConfirmation or dismiss.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isHideable = false
            isDraggable = false
        }
    }

    private fun setupViews(savedInstanceState: Bundle?) {
        // Window insets move the card and pad the bottom app bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.cardBackground) { v, insets -> onApplyWindowInsets(v, insets) }

        // The hosted fragment is only added on first creation; after a
        // configuration change the child fragment manager restores it.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                // The child receives the entity type under its own key, plus the whole arguments
                // bundle, or an empty bundle when there are none.
                add(
                    R.id.fragment_container_view,
                    CommitHostFragment::class.java,
                    bundleOf(
                        "arg_entity_type" to entityType,
                        "arg_entity_extras" to (arguments ?: Bundle()),
                    ),
                    null,
                )
                commit()
            }
        }

        binding!!.content.bottomAppBar.apply {
            setBackgroundColor(cardColor)
            // The share, archive and delete bar appears only when the arguments contain entity_id,
            // the same test that makes a commit an update.
            visibility = if (hasEntityId()) View.VISIBLE else View.GONE
        }

        binding!!.content.shareButton.setOnClickListener { sendShareEvent(it) }
        binding!!.content.archiveButton.setOnClickListener { sendArchiveEvent(it) }
        binding!!.content.deleteButton.setOnClickListener { sendDeleteEvent(it) }

        binding!!.content.toolbar.apply {
            title = ""
            setNavigationIcon(R.drawable.ic_close_toolbar)
            setNavigationOnClickListener { handleCloseClick(it) }
        }

        binding!!.content.commitButton.apply {
            // The commit button's background comes from CommitActivity, built from the root view's
            // context.
            background = CommitActivity.backgroundFor(binding!!.root.context)
            setOnClickListener { handleCommitClick(it) }
        }

        binding!!.cardBackground.setBackgroundTint(bottomBarColor)
    }

    /**
     * Uses the bottom inset of the first inset type as the card's bottom margin;
     * the bottom app bar gets the second type's bottom inset as padding only
     * while the first one is zero. The insets are consumed.
     */
    private fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The keyboard (IME) bottom inset becomes the card's bottom margin, so the sheet rises
        // above it. For example, with IME 800 and system bars 48, the margin is 800 and the
        // padding is 0; with the keyboard hidden, the margin is 0 and the padding is 48.
        val navInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val systemInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        val params = binding!!.cardBackground.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.setBottomMargin(navInset)
            v.layoutParams = params
        }

        binding!!.content.bottomAppBar.setPaddingBottom(
            if (navInset > 0) 0 else systemInset,
        )

        // Returning CONSUMED stops these insets from being dispatched further down the card's
        // children, so nested views do not pad for them again.
        return WindowInsetsCompat.CONSUMED
    }

    private fun handleCommitClick(button: View) {
        // With entity_id present the action is 1 (update); without it the action is 0.
        commitEntity(hasEntityId())
    }

    /**
     * Posts the commit action to the activity once the repository lookup for the
     * selected id returns a result; otherwise shows [PurchaseRequiredDialog].
     */
    private fun commitEntity(isUpdate: Boolean): Job = lifecycleScope.launch {
        // Launched in lifecycleScope, so the work stops with the fragment's lifecycle. The
        // selected planner id is read first and then looked up; a null result shows the purchase
        // dialog instead of posting.
        val application = requireContext().applicationContext as MyApplication
        val repo = application.plannerRepository
        val planner = repo.getPlannerById(repo.getSelectedPlannerId())
        if (planner == null) {
            PurchaseRequiredDialog(requireContext()).show()
        } else {
            // close_activity is always false from this sheet; the activity receives only the
            // action code.
            activity?.supportFragmentManager?.setFragmentResult(
                "action_key",
                bundleOf(
                    "action" to if (isUpdate) 1 else 0,
                    "close_activity" to false,
                ),
            )
        }
    }

    private fun handleCloseClick(button: View) {
        startDismissConfirmation()
    }

    // Entity types 4, 5 and 6 ask the activity for confirmation before closing.
    private fun startDismissConfirmation() {
        val type = entityType
        // A null type (no arguments) or the default -1 falls through to an immediate dismiss.
        if (type == 4 ||
            type == 5 ||
            type == 6
        ) {
            // The sheet stays open here and closes only when the activity posts
            // action_flow_positive_dismiss_user_confirmation, which is handled in
            // registerResultListeners.
            activity?.supportFragmentManager?.setFragmentResult(
                "action_flow_start_dismiss_user_confirmation",
                bundleOf(),
            )
        } else {
            dismiss()
        }
    }

    private fun sendShareEvent(button: View) {
        // Share, archive and delete each post an empty bundle; the receiving side decides what to
        // do, and this sheet changes nothing itself.
        activity?.supportFragmentManager?.setFragmentResult(
            "EventCommitBottomSheetDialogFragment_share",
            bundleOf(),
        )
    }

    private fun sendArchiveEvent(button: View) {
        activity?.supportFragmentManager?.setFragmentResult(
            "EventCommitBottomSheetDialogFragmentarchive",
            bundleOf(),
        )
    }

    private fun sendDeleteEvent(button: View) {
        activity?.supportFragmentManager?.setFragmentResult(
            "EventCommitBottomSheetDialogFragment_delete",
            bundleOf(),
        )
    }

    /**
     * Used for the bottom app bar: SURFACE_5 in dark mode and SURFACE_2 in light mode.
     */
    private val cardColor: Int
        @ColorInt
        get() {
            val context = context
            return if (context != null && context.isDarkMode()) {
                SurfaceColors.SURFACE_5.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_2.getColor(requireContext())
            }
        }

    /**
     * Used as the card background tint, one tone lower than the bar in each mode (SURFACE_2 dark,
     * SURFACE_0 light).
     */
    private val bottomBarColor: Int
        @ColorInt
        get() {
            val context = context
            return if (context != null && context.isDarkMode()) {
                SurfaceColors.SURFACE_2.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            }
        }

    /**
     * Null when there are no arguments, and -1 when the bundle lacks entity_type.
     */
    private val entityType: Int?
        get() = arguments?.getInt("entity_type", -1)

    private fun hasEntityId(): Boolean = arguments?.containsKey("entity_id") == true

    private fun registerResultListeners() {
        // Registered with this fragment as lifecycle owner, so a result is delivered only while it
        // is at least STARTED, and a later registration for the same key replaces this one.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "hide_commit_button_key",
            this,
        ) { _, _ ->
            binding!!.content.commitButton.visibility = View.GONE
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "show_commit_button_key",
            this,
        ) { _, _ ->
            binding!!.content.commitButton.visibility = View.VISIBLE
        }

        // The activity's own back-button event joins the same confirmation path as the close icon
        // and the dialog back press.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "CommitActivity:ACTION_BACK_BUTTON_PRESSED",
            this,
        ) { _, _ ->
            startDismissConfirmation()
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "action_flow_positive_dismiss_user_confirmation",
            this,
        ) { _, _ ->
            dismiss()
        }

        // Does nothing when the activity does not implement ActionHost.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "show_billing_dialog_key",
            this,
        ) { _, _ ->
            (activity as? ActionHost)?.showInfoSheet()
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "EventCommitBottomSheetDialogFragment_update_archived_state",
            this,
        ) { _, bundle ->
            val archivedState = bundle.getBoolean("is_archived", false)
            // An archived entity shows the archive-off icon; a missing is_archived flag counts as
            // not archived.
            binding!!.content.archiveButton.setImageResource(
                if (archivedState) {
                    R.drawable.ic_archive_off_outline
                } else {
                    R.drawable.ic_archive_outline
                },
            )
        }
    }

    companion object

    private class CommitBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
        /**
         * Overridden to forward to the back dispatcher so the dialog's own back handling never
         * dismisses the sheet directly; back presses reach startDismissConfirmation through the
         * callback added in onCreateDialog.
         */
        override fun onBackPressed() { onBackPressedDispatcher.onBackPressed() }
    }
}
