/*
 * Builds a color from either a typed six-digit hex code or red, green and blue sliders, with the
 * activity-scoped view model holding the selected color. Typed hex is parsed and sent to the view
 * model. Its observer repaints the preview card and moves the sliders. A user drag writes new hex
 * into the input, which goes back through the same watcher. The binding getter throws outside the
 * span from onCreateView to onDestroyView.
 */
package zalbevik.android.gradehelper.dialogs.color

import app.ui.binding.ColorPickerCustomBinding
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPackViewModel
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.slider.Slider
import kotlin.math.round

class ColorPickerCustomFragment : Fragment() {
    private var _binding: ColorPickerCustomBinding? = null
    private val binding get() = _binding!!

    /**
     * Activity scope lets other fragments sharing the activity read and change the same selected
     * color.
     */
    private val viewModel: ColorPackViewModel by activityViewModels()

    private val hexWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        // Every edit is prefixed with # and parsed, including setText calls from this fragment;
        // text 3366CC gives 0xFF3366CC, while empty or partial text throws and yields dark gray.
        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // Falls back to dark gray when the typed hex value cannot be parsed
            var color = Color.DKGRAY
            try {
                color = Color.parseColor("#$text")
            } catch (ignored: IllegalArgumentException) {
            }
            viewModel.setSelectedColor(color)
        }

        override fun afterTextChanged(p0: Editable?) {

        }
    }

    private val sliderListener = Slider.OnChangeListener { _, _, fromUser ->
        val rInt = round(binding.mdColorR.value).toInt()
        val gInt = round(binding.mdColorG.value).toInt()
        val bInt = round(binding.mdColorB.value).toInt()

        // Slider moves made by the observer skip this, so an observed color does not rewrite the
        // input and set the view model again.
        if (fromUser) {
            val color = Color.rgb(rInt, gInt, bInt)
            // Masking drops alpha, so rgb(51,102,204) becomes 3366CC, six digits the watcher can
            // parse.
            val hex = String.format("%06X", (0xFFFFFF and color))
            binding.mdHexInput.setText(hex)
        }

        binding.mdColorRValue.text = String.format("%d", rInt)
        binding.mdColorGValue.text = String.format("%d", gInt)
        binding.mdColorBValue.text = String.format("%d", bInt)
    }

    private fun observeSelectedColor() {
        // Seeds the hex field before observing; this setText runs hexWatcher and sets the same
        // color again.
        viewModel.selectedColor.value?.let { color ->
            val hex = String.format("%06X", (0xFFFFFF and color))
            binding.mdHexInput.setText(hex)
        }

        viewModel.selectedColor.observe(viewLifecycleOwner) { color ->
            binding.mdColorIndicator.setCardBackgroundColor(color)

            // These updates fire sliderListener with fromUser false, so it only refreshes the
            // number labels.
            binding.mdColorR.value = Color.red(color).toFloat()
            binding.mdColorG.value = Color.green(color).toFloat()
            binding.mdColorB.value = Color.blue(color).toFloat()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ColorPickerCustomBinding.inflate(inflater, container, false)

        binding.mdHexInput.addTextChangedListener(hexWatcher)
        binding.mdColorR.addOnChangeListener(sliderListener)
        binding.mdColorG.addOnChangeListener(sliderListener)
        binding.mdColorB.addOnChangeListener(sliderListener)

        observeSelectedColor()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
