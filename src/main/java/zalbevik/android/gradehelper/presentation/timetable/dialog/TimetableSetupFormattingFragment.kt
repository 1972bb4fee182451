/*
 * Runs one step of a timetable setup flow in which the user picks an hour-based or a period-based
 * time format and, for periods, a count from a number picker. Every choice is written to a view
 * model scoped to the activity, and the view model's values are observed back into the radio group
 * and the count label. Saving is a handshake over fragment results. A "_next" result makes this
 * fragment post "_commit", and a later "_commit_success" result either opens the invitation step
 * for collaborative timetables or posts "_dismiss". A back-button result only navigates up.
 */
package zalbevik.android.gradehelper.presentation.timetable.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.elevation.SurfaceColors as SurfaceColor
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.TimetableSetupFormattingBinding
import pickers.createNumberPickerDialog
import app.ui.extensions.setBackgroundTint
import app.planner.TimetableSetupViewModel
import app.planner.TimetableSetupViewModelFactory

class TimetableSetupFormattingFragment : Fragment() {

    /**
     * Set in onCreateView; every !! access below assumes the view exists.
     */
    private var binding: TimetableSetupFormattingBinding? = null
    /**
     * Shared by every fragment of the same activity, so values set here are seen by the other
     * setup steps; the factory is built only on first access.
     */
    private val viewModel: TimetableSetupViewModel by activityViewModels { buildViewModelFactory() }

    /**
     * Runs only after "_commit_success" arrives, so the choices are already committed before
     * moving on or closing.
     */
    private fun goToNextStep() {
        if (viewModel.collaborative) {
            findNavController().navigate(R.id.action_formatting_to_invitation)
        } else {
            activity?.supportFragmentManager?.setFragmentResult(
                "TimetableSetupBottomSheetFragment_dismiss",
                bundleOf()
            )
        }
    }

    private fun showPeriodsPicker() {
        // The picker opens on the current startHour value, limited to 2 to 24, and the chosen
        // number goes through setPeriods.
        createNumberPickerDialog(
            requireContext(),
            R.string.timetable_number_of_periods.let { getString(it) },
            viewModel.startHour.value,
            2,
            24
        ) { n: Int ->
            setPeriods(n)
        }.show()
    }

    /**
     * Sends an empty bundle; the key alone asks for the commit, and the reply comes back as
     * "_commit_success".
     */
    private fun notifyCommit() {
        activity?.supportFragmentManager?.setFragmentResult(
            "TimetableSetupBottomSheetFragment_commit",
            bundleOf()
        )
    }

    private fun onNumberOfPeriodsClick(v: View) {
        showPeriodsPicker()
    }

    private fun onFormatChecked(group: RadioGroup, @IdRes checkedId: Int) {
        // Hiding first means any id other than rb_period, including the -1 passed after
        // clearCheck, leaves the count button hidden.
        binding!!.numberOfPeriodsButton.visibility = View.GONE
        when (checkedId) {
            R.id.rb_time -> {
                viewModel.setTimeFormat(Timetable.TimeFormat.HOUR)
            }
            R.id.rb_period -> {
                viewModel.setTimeFormat(Timetable.TimeFormat.PERIOD)
                binding!!.numberOfPeriodsButton.visibility = View.VISIBLE
            }
        }
    }

    // Shows the elevation divider only while the content is scrolled away from the top
    private fun onContentScrolled(
        v: NestedScrollView, x: Int, y: Int,
        oldX: Int, oldY: Int
    ) {
        // Visibility is written only when it would change; scrolling to y=120 shows the divider
        // once, and returning to y=0 hides it.
        when {
            y > 0 && binding!!.viewElevation.visibility != View.VISIBLE -> {
                binding!!.viewElevation.visibility = View.VISIBLE
            }
            y == 0 && binding!!.viewElevation.visibility != View.GONE -> {
                binding!!.viewElevation.visibility = View.GONE
            }
        }
    }

    /**
     * The period count is kept in startHour, the same value the picker opens with and the observer
     * prints.
     */
    private fun setPeriods(n: Int) {
        viewModel.setStartHour(n)
    }

    private fun observeViewModel() {
        // Checking a button here fires onFormatChecked, which writes the same format back and sets
        // the count button's visibility.
        viewModel.timeFormat.observe(viewLifecycleOwner) {
            updateFormatSelection(it)
        }

        viewModel.startHour.observe(viewLifecycleOwner) {
            updatePeriodsText(it)
        }
    }

    private fun updateFormatSelection(timeFormat: Timetable.TimeFormat?) {
        // A null or unknown format leaves no button checked.
        when (timeFormat) {
            Timetable.TimeFormat.HOUR -> binding!!.formatGroup.check(R.id.rb_time)
            Timetable.TimeFormat.PERIOD -> binding!!.formatGroup.check(R.id.rb_period)
            else -> binding!!.formatGroup.clearCheck()
        }
    }

    private fun updatePeriodsText(n: Int) {
        binding!!.numberOfPeriodsText.text = n.toString()
    }

    private fun buildViewModelFactory(): TimetableSetupViewModelFactory {
        // Requires the application to be MyApplication, or the cast throws.
        return TimetableSetupViewModelFactory(
            requireActivity().application,
            (requireActivity().application as MyApplication).plannerRepository,
            (requireActivity().application as MyApplication).timetableRepository,
            (requireActivity().application as MyApplication).collaborativeTimetableRepository,
            (requireActivity().application as MyApplication).holidayRepository
        )
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TimetableSetupFormattingBinding.inflate(inflater, container, false)
        val root: View = binding!!.root

        binding!!.numberOfPeriodsButton.setBackgroundTint(surfaceColor)
        binding!!.numberOfPeriodsButton.setOnClickListener { onNumberOfPeriodsClick(it) }
        // Registered before observeViewModel so that a selection restored from the view model also
        // runs onFormatChecked.
        binding!!.formatGroup.setOnCheckedChangeListener { group, checkedId ->
            onFormatChecked(
                group,
                checkedId
            )
        }
        binding!!.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, x, y, oldX, oldY ->
                onContentScrolled(v, x, y, oldX, oldY)
            }
        )

        observeViewModel()

        // Results posted by the hosting bottom sheet and activity
        activity?.supportFragmentManager?.setFragmentResultListener(
            "TimetableSetupBottomSheetFragment_next",
            viewLifecycleOwner
        ) { _, _ -> notifyCommit() }
        // Tied to viewLifecycleOwner, so these listeners stop with the view; registering a key
        // again replaces its earlier listener.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "CommitActivity:ACTION_BACK_BUTTON_PRESSED",
            viewLifecycleOwner
        ) { _, _ -> navigateUp() }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "TimetableSetupBottomSheetFragment_commit_success",
            viewLifecycleOwner
        ) { _, _ -> goToNextStep() }

        return root
    }

    /**
     * Read fresh on each access from the context, so it needs an attached fragment.
     */
    val surfaceColor: Int
        get() = SurfaceColor.SURFACE_1.getColor(requireContext())
}
