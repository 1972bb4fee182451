/*
 * Builds the sheet's view, finds the nested NavHostFragment, sets its colour picker graph and
 * wires the back button. The activity-scoped ColorPackViewModel carries the preselected colour in
 * and reports picks through a listener, which this fragment registers in onCreateView and clears
 * in onDestroy.
 */
package colorpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.FragmentColorPickerDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPackViewModel

/**
 * Sheet that hosts the colour picker pages. Each picked colour goes back to the caller as the
 * activity's fragment result "color_key" (int "color"); a confirmed pick also closes the sheet.
 */
class ColorPickerBottomSheetFragment : BottomSheetDialogFragment() {

    private val viewModel: ColorPackViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentColorPickerDialogBinding.inflate(inflater, container, false)
        binding.txtTitle.setText(R.string.color_picker_title)
        val navHost = childFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Back first pops the picker's own navigation; on the first page nothing pops, so the
        // sheet is dismissed.
        binding.btnBack.setOnClickListener { if (!navHost.navController.popBackStack()) dismiss() }
        // Runs only on a fresh start: after recreation the activity-scoped view model already
        // holds the current selection, which the argument would overwrite.
        if (savedInstanceState == null) {
            arguments?.takeIf { it.containsKey(ARG_COLOR) }?.let { viewModel.setSelectedColor(it.getInt(ARG_COLOR)) }
        }
        viewModel.setSelectionListener { color, close ->
            requireActivity().supportFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_COLOR to color))
            if (close) dismiss()
        }
        navHost.navController.setGraph(R.xml.color_picker_graph)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model outlives this fragment, so the listener, which dismisses and calls
        // requireActivity, is dropped here.
        viewModel.setSelectionListener(null)
    }

    companion object {
        const val RESULT_KEY = "color_key"
        const val RESULT_COLOR = "color"
        private const val ARG_COLOR = "color"

        fun newInstance(colorId: Int?) = ColorPickerBottomSheetFragment().apply {
            // A null colorId gives an empty bundle, so no colour is preselected.
            arguments = colorId?.let { bundleOf(ARG_COLOR to it) } ?: Bundle()
        }
    }
}
