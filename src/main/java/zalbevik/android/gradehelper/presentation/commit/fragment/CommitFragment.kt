/*
 * Edits one holiday through a view model shared with the host activity. An optional "entity_id"
 * argument loads an existing holiday, whose name, start and end dates and enabled switch are then
 * shown. Date pickers and the switch write straight into the view model, and its flows write back
 * into the views. Saving is not started here: the host sends an "action_key" fragment result with
 * an action code (1 saves, any other handled code creates) and a close flag, and commitHoliday
 * checks the input, calls the view model, then closes any parent dialog and perhaps the activity.
 * Scroll offsets go back out as "scroll_y_key" results.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.datepicker.MaterialDatePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.planner.HolidayViewModel2
import app.planner.PlannerHolidayViewModelFactory
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.launch
import com.google.android.material.elevation.SurfaceColors
import app.ui.binding.HolidayCommitBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.showKeyboardFor
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.toEpochMillis
import app.ui.extensions.toLocalDate
import app.ui.extensions.utcCalendar

class CommitFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertions below hold only
     * while a view exists.
     */
    private var binding: HolidayCommitBinding? = null
    /**
     * Scoped to the activity, so every fragment in it shares one instance; the factory is built
     * only on first access.
     */
    private val viewModel: HolidayViewModel2 by activityViewModels {
        buildViewModelFactory()
    }
    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a usable id nothing is loaded and the view model keeps its current state, which
        // commitHoliday treats as a new holiday when the action is 0.
        if (arguments?.containsKey("entity_id") == true)
            arguments?.getString("entity_id", null)?.let { viewModel.loadHoliday(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = HolidayCommitBinding.inflate(inflater, container, false)

        val view = binding!!.root

        // Controls get the opposite surface level to the background so they stand out from it.
        binding!!.btnName.setBackgroundTint(otherSurfaceColor())
        binding!!.btnStartDate.setBackgroundTint(otherSurfaceColor())
        binding!!.btnEndDate.setBackgroundTint(otherSurfaceColor())
        binding!!.btnPushSchedule.setBackgroundTint(otherSurfaceColor())

        binding!!.btnStartDate.setOnClickListener(::onStartDateClicked)
        binding!!.btnEndDate.setOnClickListener(::onEndDateClicked)
        binding!!.swSubject.setOnCheckedChangeListener(::onPushCheckedChanged)
        binding!!.btnNameClear.setOnClickListener(::onNameClearClicked)

        view.setBackgroundColor(surfaceColor())
        binding!!.scrollView.setBackgroundColor(surfaceColor())
        binding!!.scrollView.setOnScrollChangeListener(::onScrollChanged)

        // Bound to viewLifecycleOwner, so the listener is removed with the view rather than
        // outliving it.
        activity?.supportFragmentManager?.setFragmentResultListener("action_key", viewLifecycleOwner, ::onFragmentResult)

        // The padding from the layout is captured once, so each inset pass adds to it instead of
        // stacking. With a left padding of 16 and a bar inset of 24, every pass gives 40, not 40
        // then 64.
        val paddingLeft = binding!!.scrollView.paddingLeft
        val paddingRight = binding!!.scrollView.paddingRight
        val paddingBottom = binding!!.scrollView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.scrollView) { scrollView, insets ->
            applyInsets(paddingLeft, paddingRight, paddingBottom, scrollView, insets)
        }

        observeState()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // A missing flag counts as true, so the activity closes after a successful commit unless
        // the sender opts out.
        val closeActivity = bundle.getBoolean("close_activity", true)
        // Any code other than 0 or 1 is ignored silently.
        when (bundle.getInt("action")) {
            0 -> {
                hideKeyboard()
                lifecycleScope.launch {
                    commitHoliday(0, closeActivity)
                }
            }
            1 -> {
                hideKeyboard()
                lifecycleScope.launch {
                    commitHoliday(1, closeActivity)
                }
            }
        }
    }

    private fun surfaceColor(): Int {
        // Dark mode uses SURFACE_0 for the background and SURFACE_1 for controls; light mode swaps
        // them.
        return if (context?.isDarkMode() == true)
            SurfaceColors.SURFACE_0.getColor(requireContext())
        else
            SurfaceColors.SURFACE_1.getColor(requireContext())
    }

    private fun otherSurfaceColor(): Int {
        return if (context?.isDarkMode() == true)
            SurfaceColors.SURFACE_1.getColor(requireContext())
        else
            SurfaceColors.SURFACE_0.getColor(requireContext())
    }

    private fun observeState() {
        viewModel.getHolidayName.observe(viewLifecycleOwner) {
            binding!!.etName.setText(it)
        }

        // Each flow needs its own coroutine because collect suspends until the block is cancelled
        // when the lifecycle drops below STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getStartDate().collect {
                    binding!!.tvStartDate.text = dateFormatter.format(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getEndDate().collect {
                    binding!!.tvEndDate.text = dateFormatter.format(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getEnabledState().collect {
                    binding!!.swSubject.isChecked = it
                }
            }
        }
    }

    private fun buildViewModelFactory(): ViewModelProvider.Factory {
        return PlannerHolidayViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).holidayRepository
        )
    }

    // Adds the window insets to the scroll view's original padding
    private fun applyInsets(
        paddingLeft: Int, paddingRight: Int, paddingBottom: Int, view: View, inset: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The bottom inset takes only the navigation bar, while the sides take all system bars.
        val bottom = inset.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val left = inset.getInsets(WindowInsetsCompat.Type.systemBars()).left
        val right = inset.getInsets(WindowInsetsCompat.Type.systemBars()).right
        view.setPaddingLeft(paddingLeft + left)
        view.setPaddingRight(paddingRight + right)
        view.setPaddingBottom(paddingBottom + bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return inset
    }

    private fun onStartDateClicked(view: View) {
        // The picker opens on the current value, and the chosen date goes into the view model,
        // then reaches tvStartDate through observeState.
        showDatePicker(viewModel.getStartDate().value, viewModel::setStartDate)
    }

    private fun onEndDateClicked(view: View) {
        showDatePicker(viewModel.getEndDate().value, viewModel::setEndDate)
    }

    /**
     * The flow collector in observeState also sets isChecked, which calls this again with the same
     * value.
     */
    private fun onPushCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.setEnabled(isChecked)
    }

    private fun onNameClearClicked(view: View) {
        binding!!.etName.setText("")
        binding!!.etName.showKeyboardFor()
    }

    private fun onScrollChanged(
        v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        // Fires on every scroll step; the listener gets the raw vertical offset.
        val data = bundleOf("y" to scrollY)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", data)
    }

    private suspend fun commitHoliday(action: Int, closeActivity: Boolean) {
        // Errors are gathered, but only the first is shown, so a blank name wins. With a blank
        // name and the end before the start, only error_fill_required_fields appears.
        val errors = arrayListOf<Int>()

        val name = binding!!.etName.text.toString()

        if (name.isBlank()) errors.add(R.string.error_fill_required_fields)

        val start = viewModel.getStartDate().value
        val end = viewModel.getEndDate().value

        // An end equal to the start passes.
        if (end < start) errors.add(R.string.holiday_end_before_start_error)

        if (errors.isNotEmpty()) {
            Toast.makeText(requireContext(), errors[0], Toast.LENGTH_SHORT).show()
            return
        }

        // Action 1 saves; any other value creates. A false result shows a general error and leaves
        // the screen open.
        val res = if (action == 1) viewModel.saveHoliday(
            name
        ) else viewModel.createHoliday(name)

        if (!res) {
            Toast.makeText(
                    activity, R.string.general_diary_error, Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Dismissal happens only when a DialogFragment hosts this one, and it happens before the
        // activity may also finish.
        if (parentFragment is DialogFragment)
            (parentFragment as? DialogFragment)?.dismiss()

        if (closeActivity) activity?.finish()
    }

    private fun showDatePicker(
        date: LocalDate?, callback: (LocalDate) -> Unit
    ) {
        // A null date opens the picker on today.
        val initialDate = date?.toEpochMillis() ?: LocalDate.now().toEpochMillis()
        val mdp =
            MaterialDatePicker.Builder.datePicker().setSelection(initialDate).build()

        mdp.addOnPositiveButtonClickListener {
            // The picker reports midnight UTC in milliseconds, so reading it through a UTC
            // calendar keeps the chosen day whatever the device time zone.
            val calendar = utcCalendar()
            calendar.timeInMillis = it
            callback(calendar.toLocalDate())
        }

        mdp.show(parentFragmentManager, "DatePickerFragment")
    }
}
