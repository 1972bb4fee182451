/*
 * Shows the timetable setup screen as an expanded bottom sheet and links it to the host activity
 * through fragment results. It shares a TimetableSetupViewModel scoped to the activity and sets
 * the view model's collaborative flag from the arguments. It listens on the activity's fragment
 * manager for back, commit and dismiss requests. The next button publishes a "next" result. A
 * commit loads the planner (non-collaborative only), saves the timetable, and then either
 * publishes a success result or shows an error.
 */
package timetable.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.daytime.PurchaseRequiredDialog
import app.planner.TimetableSetupViewModel
import app.planner.TimetableSetupViewModelFactory
import app.ui.binding.TimetableSetupBinding
import app.ui.extensions.isDarkMode
import com.google.android.material.elevation.SurfaceColors
import app.ui.extensions.DimenUtils
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.launch

class TimetableInsertBottomSheet : BottomSheetDialogFragment() {
    companion object

    /**
     * The view model is keyed to the activity, so other fragments of that activity that request
     * this type get the same instance. The factory runs only when no instance exists yet.
     */
    private val viewModel: TimetableSetupViewModel by activityViewModels {
        createViewModelFactory()
    }
    /**
     * Holds a binding only between onCreateView and onDestroyView; the !! accesses below assume a
     * view exists.
     */
    private var binding: TimetableSetupBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogTransparentNavigationBarStyle)
        // Missing arguments or a missing key both leave the view model in non-collaborative mode.
        viewModel.collaborative = arguments?.getBoolean("isCollaborativeTimetable") ?: false
        // Each listener is registered once the fragment reaches STARTED, with this fragment as its
        // lifecycle owner, so the fragment manager drops it when the fragment is destroyed.
        lifecycleScope.launchWhenStarted {
            activity?.supportFragmentManager?.setFragmentResultListener("CommitActivity:ACTION_BACK_BUTTON_PRESSED", this@TimetableInsertBottomSheet) { _, _ ->
                dismiss()
            }
        }
        lifecycleScope.launchWhenStarted {
            // A commit request from elsewhere in the activity runs the same save path as
            // commitTimetable.
            activity?.supportFragmentManager?.setFragmentResultListener("TimetableSetupBottomSheetFragment_commit", this@TimetableInsertBottomSheet) { _, _ ->
                commitTimetable()
            }
        }
        lifecycleScope.launchWhenStarted {
            activity?.supportFragmentManager?.setFragmentResultListener("TimetableSetupBottomSheetFragment_dismiss", this@TimetableInsertBottomSheet) { _, _ ->
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TimetableSetupBinding.inflate(inflater, container, false)
        val view = binding!!.root

        // Set up next button click listener
        binding!!.fab.setOnClickListener { v ->
            sendNextResult(v)
        }

        // Set up the background color of the card
        binding!!.cardBackground.setBackgroundTint(getSurfaceColor())

        // Insets
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.cardBackground, ::applyInsetsToCard)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding stays null until the next onCreateView.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        val maxDialogWidth = DimenUtils.dpToPx(480)
        // The width is capped at what DimenUtils.dpToPx returns for 480. If that is 1440 px, a
        // 1080 px wide screen keeps its full 1080 px, while a 2000 px screen is narrowed to 1440
        // px.
        val width = displayMetrics.widthPixels.coerceAtMost(maxDialogWidth)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Runs on every show, so the sheet opens fully expanded each time.
        dialog.setOnShowListener { expandBottomSheet(dialog) }
        return dialog
    }

    private fun expandBottomSheet(dialog: BottomSheetDialog) {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed, dragging down from expanded goes straight to hidden rather than
            // stopping at a peek height. If the sheet view is not found, the default behaviour is
            // kept.
            behavior.skipCollapsed = true
        }
    }

    private fun sendNextResult(view: View) {
        // The clicked view is unused; the empty bundle only signals the "next" key.
        activity?.supportFragmentManager?.setFragmentResult("TimetableSetupBottomSheetFragment_next", bundleOf())
    }

    private fun applyInsetsToCard(card: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Keep the card's content clear of the system bars
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The bottom padding equals the system bar inset, so a 48 px navigation bar gives 48 px of
        // padding. Returning CONSUMED stops the insets from reaching the card's children.
        binding!!.cardBackground.setPaddingBottom(systemBars.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The work runs in the fragment's lifecycle scope, so it is cancelled if the fragment is
     * destroyed during the save. Only non-collaborative timetables need a planner: a null planner
     * shows PurchaseRequiredDialog and nothing is saved.
     */
    fun commitTimetable() = lifecycleScope.launch {
        if (!viewModel.collaborative) {
            val planner = viewModel.loadPlanner()
            if (planner == null) {
                PurchaseRequiredDialog(requireContext()).show()
                return@launch
            }
        }

        // Attempt to save the timetable
        if (!viewModel.saveTimetable()) {
            // When saveTimetable returns false, a short error toast is shown and no success result
            // is sent.
            Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
            return@launch
        }

        // Listeners on the success key are notified only after saveTimetable returned true.
        activity?.supportFragmentManager?.setFragmentResult("TimetableSetupBottomSheetFragment_commit_success", bundleOf())
    }

    // Colors
    private fun getSurfaceColor() : Int {
        // Dark mode uses the SURFACE_2 tint and light mode uses SURFACE_0. With no context
        // attached, the check counts as light mode.
        return if (context?.let { it -> it.isDarkMode() } == true) {
            SurfaceColors.SURFACE_2.getColor(requireContext())
        } else {
            SurfaceColors.SURFACE_0.getColor(requireContext())
        }
    }

    /**
     * Every repository is read from the application cast to MyApplication; the cast throws if the
     * application is any other class.
     */
    private fun createViewModelFactory() : TimetableSetupViewModelFactory {
        val app = requireActivity().application
        return TimetableSetupViewModelFactory(
            app,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).holidayRepository)
    }
}
