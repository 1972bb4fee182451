/*
 * Shows a lesson occurrence as a full-height bottom sheet dialog, reading it from a view model
 * that is shared with the host activity. Other code pushes state in through bindOccurrence or
 * reloadLessons, and each call waits until the fragment is started. Fragment results on the
 * activity's fragment manager can dismiss the sheet, resize its content container with an
 * animation, or show and hide the FAB. Tapping the FAB sends the current occurrence back out as a
 * result. onStart reshapes the Material sheet container once the dialog exists.
 */
package app.categorypicker

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.utilities.MyApplication
import app.daytime.BottomDialogFragment
import app.planner.LessonOccurrenceViewModel
import app.planner.TimetableViewModelFactory3
import app.ui.binding.LessonOccurrenceMainBinding
import app.ui.extensions.DimenUtils
import app.ui.extensions.setBottomMargin

class LessonOccurrenceBottomSheetFragment : BottomDialogFragment() {

    /**
     * Because the view model is scoped to the activity, other fragments in it see the same
     * occurrence. The factory is built lazily on first access, after the fragment is attached.
     */
    private val viewModel : LessonOccurrenceViewModel by activityViewModels {
        getViewModelFactory()
    }
    private var _binding: LessonOccurrenceMainBinding? = null
    /**
     * This accessor throws if it is read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Each repository comes from the Application cast to MyApplication, so the cast throws if the
     * application is some other class.
     */
    private fun getViewModelFactory(): ViewModelProvider.Factory {
        return TimetableViewModelFactory3(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LessonOccurrenceMainBinding.inflate(inflater, container, false)

        // Tapping the root dismisses the sheet
        binding.root.setOnClickListener {
            dismiss()
        }

        // Hand the current occurrence to whoever listens for new occurrences
        binding.fab.setOnClickListener {
            // The value may be null when no occurrence is selected, and the bundle carries it as
            // it is.
            activity?.supportFragmentManager?.setFragmentResult(
                "add_occurrence_request_key",
                bundleOf("occurrence" to viewModel.occurrenceLive.value)
            )
        }

        // These listeners are tied to viewLifecycleOwner, so they are removed when this view is
        // destroyed. Any fragment using the activity's manager can trigger them.
        activity?.supportFragmentManager?.setFragmentResultListener("dialog_dismiss_key", viewLifecycleOwner) { _, _ ->
            dismiss()
        }

        // Animate the content container to a requested height
        activity?.supportFragmentManager?.setFragmentResultListener("LessonOccurrenceBottomSheetFragment_set_height", viewLifecycleOwner) { _, bundle ->
            if (bundle.containsKey("height_in_dp")) {
                // The containsKey check above stops getInt's default of 0 from being applied as a
                // height when the key is missing.
                val newHeightInDp = bundle.getInt("height_in_dp")
                animateHeight(newHeightInDp)
            }
        }
        // Show or hide the + button on request
        activity?.supportFragmentManager?.setFragmentResultListener("LessonOccurrenceBottomSheetFragment_hide_fab", viewLifecycleOwner) { _, bundle ->
            if (bundle.containsKey("is_hidden")) {
                val isHidden = bundle.getBoolean("is_hidden")
                binding.fab.visibility = if (!isHidden) View.VISIBLE else View.GONE
            }
        }

        // Add the system bar inset to the FAB's bottom margin
        val fabLayoutParams = binding.fab.layoutParams as? ViewGroup.MarginLayoutParams
        // The base margin is read once, outside the listener, so each insets pass adds the bar
        // height to the original value instead of piling up. For example, a 16px base with a 48px
        // bar gives 64px every time.
        val fabBottomMargin = fabLayoutParams?.bottomMargin ?: 0

        ViewCompat.setOnApplyWindowInsetsListener(binding.fab) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val params = view.layoutParams as? ConstraintLayout.LayoutParams
            params?.setBottomMargin(fabBottomMargin + systemBars.bottom)
            // The insets are returned unconsumed, so other views still receive them.
            insets
        }
        return binding.root
    }

    fun reloadLessons() {
        // launchWhenStarted suspends until the lifecycle is STARTED, so a call made before then
        // runs once the sheet starts.
        lifecycleScope.launchWhenStarted {
            viewModel.resetOccurrence()
        }
    }

    fun bindOccurrence(lessonOccurrence: LessonOccurrence) {
        lifecycleScope.launchWhenStarted {
            viewModel.selectOccurrence(lessonOccurrence)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // design_bottom_sheet is the Material sheet's container. Making it MATCH_PARENT with a
            // transparent background lets this layout's own background fill the dialog.
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)

            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Force to full height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED // Full height

            // Skip the collapsed state when the sheet goes down
            behavior.skipCollapsed = true

            // This re-lays out the content so the changed container height takes effect.
            view?.requestLayout()
        }
    }

    private fun animateHeight(newHeightInDp: Int) {
        val currentHeight = binding.navHostFragmentContainer.height
        if (currentHeight == 0) return // Not measured yet

        // The animation goes from the measured pixel height to the converted target, for example
        // 600px to 900px over 300 ms.
        val targetHeight = DimenUtils.dpToPx(newHeightInDp)

        val animator = ValueAnimator.ofInt(currentHeight, targetHeight)
        animator.duration = 300
        animator.interpolator = interpolator
        animator.addUpdateListener { animation ->
            val layoutParams = binding.navHostFragmentContainer.layoutParams as? ConstraintLayout.LayoutParams
            // Reassigning layoutParams on each frame triggers a new layout with the interpolated
            // height.
            layoutParams?.height = animation.animatedValue as Int
            binding.navHostFragmentContainer.layoutParams = layoutParams
        }
        animator.start()
    }

    companion object {
        /**
         * All instances share one interpolator. A factor of 0.5 eases out more gently than the
         * default of 1.0.
         */
        private val interpolator: DecelerateInterpolator by lazy {
            DecelerateInterpolator(0.5f)
        }
    }
}
