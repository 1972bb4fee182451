/*
 * Shows the available colour packs in a list, and reports scroll offsets and back-button requests
 * to the activity through fragment results. Packs come from the activity-scoped ColorPackViewModel
 * and are combined with the in-app purchase status from ProductStatusViewModel. The combined value
 * feeds PackAdapter, which sorts the packs and picks a locked or a plain row for each one. Tapping
 * a row stores the pack in the ViewModel and then pops this destination.
 */
package zalbevik.android.gradehelper.presentation.dialog.color

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.planner.BillingViewModelFactory
import app.planner.ProductStatusViewModel
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.ColorPickerDialogPackItemBinding
import app.ui.binding.ColorPickerPackLockedItemBinding
import app.ui.binding.FragmentColorPickerPacksBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setPaddingBottom
import app.livedata.combine.mergeTwoLiveData

class ColorPickerPacksFragment : Fragment() {

    companion object

    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the private
     * getBinding() method, which returns the non-null type.
     */
    @get:JvmName("getBindingOrNull") private var binding: FragmentColorPickerPacksBinding? = null

    /**
     * Color pack ViewModel
     */
    private val viewModel by activityViewModels<ColorPackViewModel>()

    /**
     * Shared ViewModel
     */
    private val sharedViewModel by activityViewModels<ProductStatusViewModel> {
        // The factory lambda runs only when the shared ViewModel is first created for the
        // activity; later accesses reuse that instance.
        val application = requireActivity().application
        val syncManager = (activity?.application as MyApplication).createSyncManager()
        BillingViewModelFactory(application, syncManager)
    }

    /**
     * Packs adapter
     */
    private val packAdapter = PackAdapter()

    //region LrcLifecycle

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is held only between onCreateView and onDestroyView, and getBinding() is
        // valid only inside that window.
        binding = FragmentColorPickerPacksBinding.inflate(inflater, container, false)

        getBinding().recyclerView.apply {
            adapter = packAdapter
            layoutManager = LinearLayoutManager(context)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The absolute vertical offset is sent on every scroll event, not the delta,
                    // so the receiver always gets the current position.
                    val scrollY = recyclerView.computeVerticalScrollOffset()
                    saveScrollPosition(scrollY)
                }
            })

            // Attach listener to apply some padding at bottom
            val bottomPadding = paddingBottom
            // bottomPadding is captured once, so each insets dispatch adds to the original padding
            // instead of piling up. For example, 16 + 48 gives 64 px, and a second dispatch still
            // gives 64 rather than 112.
            ViewCompat.setOnApplyWindowInsetsListener(this) { recycler, insets ->
                recycler.setPaddingBottom(
                    bottomPadding + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                )
                // The insets are returned unconsumed, so they still reach other listeners and
                // child views.
                insets
            }
        }

        // Observer
        observePacks()

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after they are destroyed. Any
        // getBinding() call after this point throws.
        binding = null
    }

    /**
     * onPause runs before onDestroyView, so the binding is still set here when the final offset is
     * read.
     */
    override fun onPause() {
        super.onPause()
        // Save scroll position
        saveScrollPosition(getBinding().recyclerView.computeVerticalScrollOffset())
        // Request the back button
        activity?.supportFragmentManager?.setFragmentResult(
            "ColorPickerDialog:ACTION_REQUEST_BACK_BUTTON",
            bundleOf("ColorPickerDialog:RESULT_SCROLL_POSITION" to true)
        )
    }

    //endregion

    /**
     * Observe data
     */
    private fun observePacks() {
        // Observe packs together with the premium status
        viewModel.packs
            .mergeTwoLiveData(sharedViewModel.getInAppStatus().asLiveData()) { packs, premium ->
                packs to premium
            }
            .observe(viewLifecycleOwner) { (packs, premium) ->
                packAdapter.submitPacks(packs ?: emptyList(), premium == true)
            }
    }

    /**
     * Get binding
     *
     * @return Binding
     */
    private fun getBinding(): FragmentColorPickerPacksBinding = binding!!

    /**
     * Resolves the default surface color based on the current theme
     */
    private fun resolveSurfaceColor(): Int =
        when (context?.isDarkMode()) {
            // In dark mode the card tint is the SURFACE_4 elevation colour; in any other case it
            // is SURFACE_0.
            true -> SurfaceColors.SURFACE_4.getColor(requireContext())
            else -> SurfaceColors.SURFACE_0.getColor(requireContext())
        }

    /**
     * Save scroll position
     */
    private fun saveScrollPosition(value: Int) {
        // The result goes to the activity's fragment manager, so whoever listens there under this
        // key receives each offset.
        val bundle = bundleOf("ColorPickerDialog:RESULT_SCROLL_POSITION" to value)
        activity?.supportFragmentManager?.setFragmentResult("ColorPickerDialog:ACTION_SCROLL_CHANGED", bundle)
    }

    /**
     * Select color pack
     *
     * @param colorPack
     */
    private fun selectPack(colorPack: ColorPack) {
        // The selection is stored before navigating, so it is kept even if the navigate call
        // throws.
        viewModel.setSelectedPack(colorPack)
        try {
            // Navigation failure is caught and logged, and the user stays on this list.
            Navigation.findNavController(getBinding().root).navigate(R.id.action_packs_pop)
        } catch (e: Exception) {
            Log.e("ColorPickerPacksFrag", "Could not navigate back from packs", e)
        }
    }

    //region Adapter

    private inner class PackAdapter : RecyclerView.Adapter<PackAdapter.BasePackViewHolder>() {

        /**
         * Data list of packs
         */
        private var packs = ArrayList<ColorPack>()

        /**
         * Whether premium packs are unlocked
         */
        private var showDisabled = false

        /**
         * The sort is stable with false before true, so only locked packs move, and they move to
         * the end in their original order. For example, [A premium, B free, C premium] without
         * premium gives [B, A, C]. With premium every key is false and the order stays unchanged.
         * The full refresh also rebinds the row backgrounds, which depend on position.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun submitPacks(packs: List<ColorPack>, premiumPlus: Boolean) {
            // Sort as -> locked premium packs at the bottom
            this.packs = ArrayList(packs.sortedBy { it.premium && !premiumPlus })
            showDisabled = premiumPlus
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = packs.size

        /**
         * View type 0 marks a premium pack that is still locked; every other pack uses type 1.
         */
        override fun getItemViewType(position: Int): Int =
            if (packs[position].premium && !showDisabled) 0
            else 1

        override fun onBindViewHolder(holder: BasePackViewHolder, position: Int) =
            holder.bind(packs[position])

        /**
         * Each view type gets its own layout and holder, so a locked row never reuses a plain
         * row's views.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePackViewHolder {
            return when (viewType) {
                0 -> {
                    val itemBinding = ColorPickerPackLockedItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    PackCardViewHolder(itemBinding)
                }
                else -> {
                    val itemBinding = ColorPickerDialogPackItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    PackSimpleViewHolder(itemBinding)
                }
            }
        }

        /**
         * The holder is an inner class so its subclasses can reach the fragment's helpers and the
         * adapter's itemCount.
         */
        abstract inner class BasePackViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            /**
             * Bind data
             */
            abstract fun bind(pack: ColorPack)
        }

        /**
         * Simple view holder for a free or unlocked color pack
         */
        private inner class PackSimpleViewHolder(
            private val binding: ColorPickerDialogPackItemBinding
        ) : BasePackViewHolder(binding.root) {

            override fun bind(pack: ColorPack) {
                // The first row gets the top shape, the last row the bottom shape, and the rest
                // the middle shape. The top check comes first, so a single-item list shows the top
                // shape.
                binding.card.setBackgroundResource(
                    if (adapterPosition == 0) R.drawable.bg_list_card_background_top
                    else if (adapterPosition >= itemCount - 1) R.drawable.bg_list_card_background_bottom
                    else R.drawable.bg_list_card_background_middle
                )
                // The tint is applied after the background resource is set, because setting the
                // resource replaces the drawable.
                binding.card.setBackgroundTint(resolveSurfaceColor())
                // Text views
                binding.titleText.setText(pack.nameResId)
                // Root view click listener
                binding.root.setOnClickListener { selectPack(pack) }
            }
        }

        /**
         * Card view holder for a locked premium color pack
         */
        private inner class PackCardViewHolder(
            private val binding: ColorPickerPackLockedItemBinding
        ) : BasePackViewHolder(binding.root) {

            /**
             * A locked row uses the same position-based card shape as a plain row, so both kinds
             * join into one continuous list.
             */
            override fun bind(pack: ColorPack) {
                binding.card.setBackgroundResource(
                    if (adapterPosition == 0) R.drawable.bg_list_card_background_top
                    else if (adapterPosition >= itemCount - 1) R.drawable.bg_list_card_background_bottom
                    else R.drawable.bg_list_card_background_middle
                )
                binding.card.setBackgroundTint(resolveSurfaceColor())
                // Text views
                binding.txtTitle.setText(pack.nameResId)
                // The subtitle number is three times the size of pack.colors, so a pack with 4
                // entries shows 12.
                binding.txtSubtitle.text = getString(R.string.color_pack_colors_format, pack.colors.size * 3)
                // Button click listener
                binding.btnView.setOnClickListener { selectPack(pack) }
                // Previous item's view type
                if (adapterPosition > 0) packAdapter.getItemViewType(adapterPosition - 1)
                // The margin view is hidden on every bind, whatever the row's position.
                binding.viewMargin.visibility = View.GONE
            }
        }
    }

    //endregion
}
