/*
 * Shows the three shades of the selected colour pack as rows of three buttons, and reports a
 * tapped shade to the shared colour view model. Premium packs are gated behind the in-app purchase
 * status. Both view models are scoped to the activity, so the pack choice and purchase state are
 * shared with other screens in it. observeColors combines the selected pack with the purchase flow
 * to fill the rows, set the title and show a locked overlay, and each tap is checked again against
 * the same two sources. The view binding exists only between onCreateView and onDestroyView.
 */
package zalbevik.android.gradehelper.dialogs.color

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.ColorPickerDialogItemBinding
import app.ui.binding.ColorPickerSelectionBinding
import colorpicker.ColorPickerBottomSheetFragment
import app.livedata.combine.mergeTwoLiveData
import com.google.android.material.elevation.SurfaceColors
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPack
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPackViewModel
import zalbevik.android.gradehelper.utilities.ThemeUtils
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import java.text.MessageFormat

class ColorPickerSelectionFragment : Fragment() {

    private var _binding: ColorPickerSelectionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ColorAdapter

    private val colorViewModel: ColorPackViewModel by activityViewModels()
    /**
     * The factory runs only if the activity holds no ProductStatusViewModel yet, and the
     * application is cast to MyApplication to build the sync manager it needs.
     */
    private val billingViewModel: ProductStatusViewModel by activityViewModels {
        BillingViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).createSyncManager()
        )
    }

    /**
     * Backs each row with one ColorTriple, so the row count equals the size of the last list
     * passed to setColors.
     */
    private inner class ColorAdapter : RecyclerView.Adapter<ColorViewHolder>() {

        private var colors = ArrayList<ColorPack.ColorTriple>()

        fun setColors(colors: List<ColorPack.ColorTriple>) {
            // Copies the list, so later changes to the caller's list do not alter the rows.
            this.colors = ArrayList(colors)
        }

        override fun getItemCount(): Int = colors.size

        override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
            holder.bind(colors[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
            val binding = ColorPickerDialogItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ColorViewHolder(binding)
        }
    }

    inner class ColorViewHolder(private val binding: ColorPickerDialogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Colore di "pressed" usato dal ripple
        private val rippleColor = ContextCompat.getColor(requireContext(), R.color.gray)

        /**
         * Builds a rectangle filled with colorInt whose left and/or right corners are rounded by
         * 8dp, wrapped in a ripple in the gray pressed colour. With no mask given, the ripple is
         * bounded by the shape itself.
         */
        private fun createRippleBackground(
            colorInt: Int,
            roundLeftCorners: Boolean,
            roundRightCorners: Boolean
        ): Drawable {
            val cornerRadiusDp = 8f
            // Converts dp to pixels for the current screen; at a density of 2.0, 8dp gives 16px.
            val radiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadiusDp,
                resources.displayMetrics
            )

            // RoundRectShape takes eight values, an x and a y radius for each corner, clockwise
            // from top-left. The left flag sets the top-left and bottom-left pairs, and the right
            // flag sets the top-right and bottom-right pairs.
            val radii = floatArrayOf(
                // top-left
                if (roundLeftCorners) radiusPx else 0f,
                if (roundLeftCorners) radiusPx else 0f,
                // top-right
                if (roundRightCorners) radiusPx else 0f,
                if (roundRightCorners) radiusPx else 0f,
                // bottom-right
                if (roundRightCorners) radiusPx else 0f,
                if (roundRightCorners) radiusPx else 0f,
                // bottom-left
                if (roundLeftCorners) radiusPx else 0f,
                if (roundLeftCorners) radiusPx else 0f
            )

            // Null inset and inner radii give a solid rounded rectangle with no hole in it.
            val shape = RoundRectShape(radii, null, null)
            val shapeDrawable = ShapeDrawable(shape).apply {
                // Imposta il colore base
                paint.color = colorInt
            }

            // Usa RippleDrawable con il colore di pressed definito sopra
            return RippleDrawable(
                ColorStateList.valueOf(rippleColor),
                shapeDrawable,
                null
            )
        }

        /**
         * Resolves the triple's three colour resources into ARGB ints, paints the buttons as one
         * segmented strip, and makes each button report its own shade.
         */
        fun bind(color: ColorPack.ColorTriple) {
            val c = ContextCompat.getColor(requireContext(), color.color)
            val t = ContextCompat.getColor(requireContext(), color.colorLight)
            val b = ContextCompat.getColor(requireContext(), color.colorDark)

            // Primo elemento: angoli sinistri arrotondati
            binding.btnLeft.background = createRippleBackground(c, true, false)
            // The middle button keeps square corners, so it meets its neighbours without gaps.
            binding.btnMid.background = createRippleBackground(t, false, false)
            // Ultimo elemento: angoli destri arrotondati
            binding.btnRight.background = createRippleBackground(b, false, true)

            binding.btnLeft.setOnClickListener { selectColorWithBillingCheck(c) }
            binding.btnMid.setOnClickListener { selectColorWithBillingCheck(t) }
            binding.btnRight.setOnClickListener { selectColorWithBillingCheck(b) }
        }
    }

    /**
     * Runs in the fragment's lifecycle scope, so it is cancelled if the fragment is destroyed
     * while waiting for the first purchase status. A null pack does nothing, and a free pack or a
     * purchased premium pack reports the colour. An unpurchased premium pack shows a toast naming
     * the pack instead.
     */
    private fun selectColorWithBillingCheck(color: Int): Job = lifecycleScope.launch {
        val colorOption = colorViewModel.selectedPack.value
        val hasPurchased = billingViewModel.getInAppStatus().first()

        if (colorOption != null && (!colorOption.premium || hasPurchased)) {
            colorViewModel.notifyColorSelected(color)
        } else if (colorOption != null) {
            val title = getString(colorOption.nameResId)
            Toast.makeText(
                requireContext(),
                getString(R.string.billing_require_feature, title),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Pairs the selected pack with the purchase flow converted to LiveData, observed on the view
     * lifecycle, so the header, overlay and rows refresh whenever either value changes.
     */
    private fun observeColors() {
        colorViewModel.selectedPack
            .mergeTwoLiveData(billingViewModel.getInAppStatus().asLiveData()) { option, isProEnabled ->
                option to isProEnabled
            }
            .observe(viewLifecycleOwner) { (colorOption, isProEnabled) ->
                val title = colorOption?.let { getString(it.nameResId) }.orEmpty()
                // The purchase value can be null before the flow has emitted, so only an explicit
                // true unlocks a premium pack. For example, a premium pack with a null status
                // gives allowed false, and the overlay is shown.
                val allowed = colorOption != null && (!colorOption.premium || isProEnabled == true)
                binding.textColorPack.text = title
                binding.txtLockedTitle.text = getString(R.string.billing_require_feature, title)
                binding.viewLocked.isVisible = !allowed

                // When no pack is selected, the adapter keeps its previous list.
                colorOption?.colors?.let { adapter.setColors(it) }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ColorPickerSelectionBinding.inflate(inflater, container, false)

        adapter = ColorAdapter()
        // MessageFormat treats a single quote as a quoting character, so each apostrophe is
        // doubled to stay literal before the value 1 is substituted.
        binding.txtLockedDays.text = MessageFormat.format(
            getString(R.string.color_picker_custom_message).replace("'", "''"),
            1
        )
        binding.recycler.adapter = adapter
        // Vertical scrolling is turned off, so the list cannot scroll on its own.
        binding.recycler.layoutManager = object : LinearLayoutManager(
            context
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        binding.btnChoose.setOnClickListener { navigateToChoose(it) }
        binding.btnCustom.setOnClickListener { navigateToCustom(it) }
        binding.btnUnlock.setOnClickListener { showBillingDialog() }

        binding.btnChoose.setBackgroundColor(surfaceColor)
        binding.btnCustom.setBackgroundColor(surfaceColor)
        binding.viewLocked.setBackgroundColor(surfaceColor)
        binding.viewSelection.setBackgroundColor(surfaceColor)

        observeColors()

        return binding.root
    }

    /**
     * Uses the elevation-1 surface colour in dark mode and elevation-0 otherwise, so the buttons
     * and panels match the themed background. A null context counts as not dark.
     */
    private val surfaceColor: Int
        get() {
            val role = if (context?.let { ThemeUtils.isDarkModeEnabled(it) } == true) {
                SurfaceColors.SURFACE_1
            } else {
                SurfaceColors.SURFACE_0
            }
            return role.getColor(requireContext())
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding, so the fragment does not keep the destroyed view hierarchy; reading
        // binding after this throws.
        _binding = null
    }

    private fun navigateToChoose(view: View) {
        // Navigates to a fixed destination id through the NavController found from the clicked
        // view.
        Navigation.findNavController(view).navigate(2131361876)
    }

    private fun navigateToCustom(view: View) {
        Navigation.findNavController(view).navigate(2131361875)
    }

    private fun showBillingDialog() {
        // Reaches two fragment levels up for the hosting sheet; if the host isn't the colour picker sheet,
        // only the fragment result below is sent.
        val navHostFragment =
            parentFragment?.parentFragment
        if (navHostFragment is ColorPickerBottomSheetFragment) {
            navHostFragment.dismiss()
        }

        // Posts an empty result under this key on the activity's fragment manager, where any
        // listener registered for the key receives it, whether or not a sheet was dismissed above.
        activity?.supportFragmentManager?.setFragmentResult(
            "show_billing_dialog_key",
            Bundle()
        )
    }

    companion object
}
