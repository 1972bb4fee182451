/*
 * Lets the user choose the timetable mode (period-based or hour-based) and the number of periods,
 * storing both in a view model shared across the activity. Radio, picker and click input are
 * written into the view model, and its LiveData observers push values back into the radio group
 * and the count text. The activity's fragment manager links this screen to the sheet around it: a
 * "next" result is answered with a commit result, and a "back" result triggers a navigation call.
 * Scrolling shows or hides a divider.
 */
package zalbevik.android.gradehelper.timetable.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.elevation.SurfaceColors

import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication

import databinding.FragmentTimetableSetupFormattingBinding

import dialogs.NumberPickerDialog

import utils.ThemeUtils

import viewmodel.TimetableSetupViewModel
import viewmodel.TimetableSetupViewModelFactory

class TimetableSetupFormattingFragment : Fragment() {

    /**
     * Because the view model is scoped to the activity, every fragment using activityViewModels
     * with this type shares one instance. Its factory draws three repositories from the
     * application.
     */
    private val viewModel: TimetableSetupViewModel by activityViewModels {
        val db = (requireActivity().application as MyApplication).timetableRepository()
        val fs = (requireActivity().application as MyApplication).subjectRepository()
        val prefs = (requireActivity().application as MyApplication).settingsRepository()
        TimetableSetupViewModelFactory(requireActivity().application, db, fs, prefs)
    }

    private var binding: FragmentTimetableSetupFormattingBinding? = null
    /**
     * This is re-evaluated on each read and uses requireContext, so it throws when the fragment is
     * not attached. The dark theme gets a more elevated tonal surface.
     */
    private val backgroundColor: Int
        get() = (if (isDarkTheme) SurfaceColors.SURFACE_2 else SurfaceColors.SURFACE_0).getColor(
            requireContext()
        )

    /**
     * The observers are bound to the view lifecycle, so they stop when the view is destroyed. The
     * binding!! calls assume the view still exists.
     */
    private fun observeViewModel() {
        viewModel.timetableType().observe(
            viewLifecycleOwner
        ) { mode -> syncModeSelection(mode) }
        viewModel.displayedPeriodCount().observe(
            viewLifecycleOwner
        ) { value -> binding!!.periodCountText.setText(value.toString()) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentTimetableSetupFormattingBinding.inflate(inflater, container, false)
        val view = binding!!.root
        binding!!.periodCountView.setBackgroundColor(backgroundColor)
        // Listening on the activity's fragment manager rather than this fragment's means any
        // fragment setting this key there reaches onNextResult.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "TimetableSetupBottomSheetFragment_next_key",
            viewLifecycleOwner,
            ::onNextResult
        )
        activity?.supportFragmentManager?.setFragmentResultListener(
            "back_key",
            viewLifecycleOwner,
            ::navigateBack
        )
        binding!!.periodCountView.setOnClickListener(::onPeriodClick)
        binding!!.modeRadioGroup.setOnCheckedChangeListener(::onModeChecked)
        binding!!.scrollView
            .setOnScrollChangeListener { scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                updateScrollButton(scrollView, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        observeViewModel()
        return view
    }

    private val isDarkTheme: Boolean
        get() = context?.let { ThemeUtils.isDarkMode(it) } ?: false

    /**
     * The key and bundle are ignored; the event is only relayed as a commit.
     */
    private fun onNextResult(requestKey: String, result: Bundle) {
        sendCommitResult()
    }

    private fun navigateBack(requestKey: String, result: Bundle) {
        findNavController().Z()
    }

    private fun sendCommitResult() {
        // The bundle is empty and only the key carries meaning. Nothing is sent when the fragment
        // is detached.
        activity?.supportFragmentManager
            ?.setFragmentResult("TimetableSetupBottomSheetFragment_commit_key", bundleOf())
    }

    private fun showPeriodPicker() {
        // The picker starts from periodCount, which may be null, while the text shows
        // displayedPeriodCount.
        val length = viewModel.periodCount().value
        NumberPickerDialog.create(
            requireContext(),
            getString(2132018050),
            length,
            2,
            24,
            { period -> viewModel.setPeriodCount(period) }
        ).show()
    }

    private fun onPeriodClick(it: View?) {
        showPeriodPicker()
    }

    /**
     * The row is hidden first and shown again only for rbPeriod. Any other id, such as -1 from
     * clearCheck, leaves it hidden and the type unchanged.
     */
    private fun onModeChecked(group: RadioGroup, checkedId: Int) {
        // The period count row is only shown for period-based timetables
        binding!!.periodCountView.visibility = View.GONE
        when (checkedId) {
            R.id.rbPeriod -> {
                viewModel.setTimetableType(Timetable.Type.PERIOD)
                binding!!.periodCountView.visibility = View.VISIBLE
            }

            R.id.rbHour -> viewModel.setTimetableType(Timetable.Type.HOUR)
        }
    }

    private fun updateScrollButton(
        scrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The visibility checks skip redundant updates. For example, scrollY 40 shows the divider,
        // and returning to 0 hides it.
        if (scrollY > 0 && binding!!.divider.visibility != View.VISIBLE) {
            binding!!.divider.visibility = View.VISIBLE
        } else if (scrollY == 0 && binding!!.divider.visibility != View.GONE) {
            binding!!.divider.visibility = View.GONE
        }
    }

    private fun syncModeSelection(mode: Timetable.Type?) {
        // check and clearCheck also fire onModeChecked, so a PERIOD value re-sets the same type
        // and shows the period row.
        when (mode) {
            Timetable.Type.PERIOD -> binding!!.modeRadioGroup.check(R.id.rbPeriod)
            Timetable.Type.HOUR -> binding!!.modeRadioGroup.check(R.id.rbHour)
            else -> binding!!.modeRadioGroup.clearCheck()
        }
    }
}
