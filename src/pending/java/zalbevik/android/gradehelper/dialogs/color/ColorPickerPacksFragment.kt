/*
 * Shows the colour packs as a list and, when one is tapped, records it in the activity-scoped
 * ColorSelectionViewModel and navigates to the picker. The pack list from that view model and the
 * pro flag from BillingViewModel are combined into one stream, and every change goes into
 * PackAdapter.submitPacks. That call sorts the packs and sets the flag that each row's layout
 * depends on. The view binding exists only between onCreateView and onDestroyView.
 */
package zalbevik.android.gradehelper.dialogs.color

import livedata.LiveDataCombiner
import androidx.navigation.Navigation
import viewmodel.BillingViewModel
import viewmodel.BillingViewModelFactory
import databinding.ColorPickerPacksBinding
import databinding.PackCompactItemBinding
import databinding.PackItemBinding
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.ThemeUtils
import utils.ViewUtils
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import com.google.android.material.elevation.SurfaceColors

class ColorPickerPacksFragment : Fragment() {
    private val viewModel: ColorSelectionViewModel by activityViewModels()
    /**
     * Activity-scoped, so other fragments of the same activity share this instance; the factory is
     * built from the application and the repository held by MyApplication.
     */
    private val packsViewModel: BillingViewModel by activityViewModels {
        BillingViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).repository
        )
    }

    private val adapter: PackAdapter = PackAdapter()

    private var binding: ColorPickerPacksBinding? = null
    /**
     * Worked out again on every bind: a dark theme gives SURFACE_4 and any other theme gives
     * SURFACE_0, resolved against the current context.
     */
    private val backgroundColor: Int
        get() =
            (this.context?.let { ThemeUtils.isDarkTheme(it) } == true).let {
                if (it) SurfaceColors.SURFACE_4 else SurfaceColors.SURFACE_0
            }.getColor(requireContext())

    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null outside
     * that window.
     */
    private fun getBinding(): ColorPickerPacksBinding = binding!!

    private fun viewModel(): ColorSelectionViewModel = viewModel
    private fun packsViewModel(): BillingViewModel = packsViewModel

    /**
     * The pack is stored before navigating, so the selection stays set even when navigation fails
     * and the error is only logged.
     */
    private fun onPackSelected(pack: ColorOption) {
        viewModel().selectPack(pack)
        try {
            Navigation.findNavController(getBinding().root).navigate(R.id.packs_to_picker)
        } catch (e: Exception) {
            Log.e("ColorPickerPacksFrag", "Could not navigate back from packs", e)
        }
    }

    private inner class PackAdapter : RecyclerView.Adapter<PackAdapter.BasePackViewHolder>() {

        private var packs = arrayListOf<ColorOption>()
        private var filterLocked: Boolean = false

        override fun getItemCount() = packs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePackViewHolder {
            return if (viewType == 0) {
                val binding = PackItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PackViewHolder(binding)
            } else {
                val binding = PackCompactItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CompactPackViewHolder(binding)
            }
        }

        override fun onBindViewHolder(holder: BasePackViewHolder, position: Int) {
            holder.bind(packs[position])
        }

        override fun getItemViewType(position: Int): Int {
            // Type 0 uses the full PackItemBinding row and type 1 the compact row; while
            // filterLocked is true, every row is compact.
            return if (packs[position].isPremium && !filterLocked) 0 else 1
        }

        fun submitPacks(newPacks: List<ColorOption>, filterLocked: Boolean) {
            // Booleans order false before true, and sortedWith is stable. For example, with [A
            // premium, B free, C premium] and filterLocked false, the result is [B, A, C]: B gets
            // a compact row, and A and C get full rows.
            val sortedPacks = newPacks.sortedWith { p1, p2 ->
                compareValues(p1.isPremium && !filterLocked, p2.isPremium && !filterLocked)
            }
            this.packs = ArrayList(sortedPacks)
            this.filterLocked = filterLocked
            // A full refresh is used because row types and the top, middle or bottom backgrounds
            // all depend on position and the flag.
            notifyDataSetChanged()
        }

        abstract inner class BasePackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            abstract fun bind(option: ColorOption)
        }

        inner class CompactPackViewHolder(private val binding: PackCompactItemBinding) :
            BasePackViewHolder(binding.root) {
            override fun bind(option: ColorOption) {
                // Position 0 wins over the last-item check, so a single-item list gets the top
                // background.
                binding.card.setBackgroundResource(if (adapterPosition == 0) R.drawable.option_checked_bg_top else if (adapterPosition >= itemCount - 1) R.drawable.option_checked_bg_bottom else R.drawable.option_checked_bg_middle)
                ViewUtils.setBackgroundTint(binding.card, backgroundColor)
                binding.title.text = option.name
                binding.root.setOnClickListener { onPackSelected(option) }
            }
        }

        inner class PackViewHolder(private val binding: PackItemBinding) :
            BasePackViewHolder(binding.root) {
            override fun bind(option: ColorOption) {
                binding.card.setBackgroundResource(if (adapterPosition == 0) R.drawable.option_checked_bg_top else if (adapterPosition >= itemCount - 1) R.drawable.option_checked_bg_bottom else R.drawable.option_checked_bg_middle)
                ViewUtils.setBackgroundTint(binding.card, backgroundColor)
                binding.name.text = option.name
                // The template receives three times the colour count, so four colours give 12.
                binding.details.text = getString(R.string.color_selection_pack_details_template, option.colors.size * 3)
                binding.selectArea.setOnClickListener { onPackSelected(option) }

                if (adapterPosition > 0) {
                    adapter.getItemViewType(adapterPosition - 1)
                }
                // The lock badge is hidden for every bound row.
                binding.lockBadge.visibility = View.GONE
            }
        }
    }

    companion object

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ColorPickerPacksBinding.inflate(inflater, container, false)

        getBinding().recyclerView.adapter = adapter
        getBinding().recyclerView.layoutManager = LinearLayoutManager(context)

        observePacks()

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view; getBinding throws after this point.
        binding = null
    }

    private fun observePacks() {
        val allPacks = viewModel.packs
        // The Flow becomes LiveData so it can be combined with the LiveData pack list.
        val isPro = packsViewModel.isProFlow.asLiveData()
        LiveDataCombiner.combine(allPacks, isPro) { list: List<ColorOption>?, pro: Boolean? ->
            list to pro
        }.observe(viewLifecycleOwner) { pair ->
            val packs = pair.first ?: emptyList()
            // A missing list becomes empty, and a null pro value counts as false. The observer is
            // tied to viewLifecycleOwner, so it stops before the binding is cleared.
            val isLocked = pair.second == true
            adapter.submitPacks(packs, isLocked)
        }
    }
}
