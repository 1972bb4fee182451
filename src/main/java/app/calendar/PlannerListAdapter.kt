/*
 * Lists planners as rows. The selected planner shows a check mark, and every row shows an icon and
 * subtitle that say whether planners are synced or saved on the device. submitPlanners wraps each
 * Planner in a PlannerItem and passes the rows to an AsyncListDiffer, which compares them through
 * PlannerDiffCallback. Every row has the single view type TYPE_PLANNER and is bound by
 * PlannerViewHolder, which sends the tapped planner's id to onPlannerClick.
 */
package app.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.functions.CountCallback
import app.ui.binding.PlannerItemBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner

class PlannerListAdapter : RecyclerView.Adapter<PlannerListAdapter.BaseViewHolder>() {

    private val differ = AsyncListDiffer(this, PlannerDiffCallback())

    var onPlannerClick: CountCallback? = null
    var onEditClick: CountCallback? = null
    var onDeleteClick: CountCallback? = null
    var onSelectClick: CountCallback? = null
    var onLongClick: CountCallback? = null

    /**
     * synced is one flag shared by all rows. When selectedId is null, no planner id matches it, so
     * no row gets a check mark.
     */
    fun submitPlanners(planners: List<Planner>, synced: Boolean, selectedId: String?) {
        val rows = ArrayList<PlannerRow>()
        rows.addAll(planners.map { planner ->
            PlannerItem(
                plannerId = planner.id,
                name = planner.name,
                visible = planner.id == selectedId,
                synced = synced
            )
        })
        // Rows keep the order of the planners passed in.
        differ.submitList(rows)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PlannerItemBinding.inflate(inflater, parent, false)
        return PlannerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is PlannerViewHolder -> {
                // Rows that are not a PlannerItem are left unbound.
                val item = differ.currentList[position] as? PlannerItem
                if (item != null) {
                    holder.bind(item)
                }
            }
        }
    }

    override fun getItemCount() = differ.currentList.size

    /**
     * Always 0, which equals TYPE_PLANNER, so onCreateViewHolder only ever needs to build a
     * PlannerViewHolder.
     */
    override fun getItemViewType(position: Int) = 0

    /**
     * The diff callback checks viewType before casting, so rows of different kinds never count as
     * the same item.
     */
    private abstract class PlannerRow(val viewType: Int)

    private class PlannerItem(
        val plannerId: String,
        val name: String,
        val visible: Boolean,
        val synced: Boolean
    ) : PlannerRow(TYPE_PLANNER)

    private inner class PlannerViewHolder(
        private val binding: PlannerItemBinding
    ) : BaseViewHolder(binding.root) {
        fun bind(item: PlannerItem) {
            binding.txtTitle.text = item.name
            // The check mark is shown only for the planner whose id matched selectedId.
            when (item.visible) {
                true -> binding.ivCheck.visibility = View.VISIBLE
                else -> binding.ivCheck.visibility = View.GONE
            }
            // Icon and subtitle switch together on the shared synced flag.
            when (item.synced) {
                true -> {
                    binding.ivIcon.setImageResource(R.drawable.ic_book_sync_outline)
                    binding.txtSubtitle.setText(R.string.billing_perk_cloud_sync_title)
                }
                else -> {
                    binding.ivIcon.setImageResource(R.drawable.ic_book_outline)
                    binding.txtSubtitle.setText(R.string.settings_planners_saved_on_device)
                }
            }
            // The click listener is set again on each bind, so a recycled row reports the planner
            // it now shows.
            itemView.setOnClickListener { view -> onItemClicked(item, view) }
        }

        private fun onItemClicked(item: PlannerItem, view: View) {
            invokeClickCallback(item, view)
        }

        private fun invokeClickCallback(
            item: PlannerItem,
            view: View
        ) {
            // Only the planner id is passed on, not the whole row.
            onPlannerClick?.invoke(item.plannerId)
        }
    }

    private class PlannerDiffCallback : DiffUtil.ItemCallback<PlannerRow>() {
        override fun areItemsTheSame(oldItem: PlannerRow, newItem: PlannerRow): Boolean {
            if (oldItem.viewType != newItem.viewType) return false
            return when (oldItem.viewType) {
                TYPE_PLANNER -> {
                    val oldInfo = oldItem as? PlannerItem
                    val newInfo = newItem as? PlannerItem
                    // Rows are the same item when their planner ids match, even if the name
                    // changed.
                    oldInfo?.plannerId == newInfo?.plannerId
                }
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: PlannerRow, newItem: PlannerRow): Boolean {
            if (oldItem.viewType != newItem.viewType) return false
            return when (oldItem.viewType) {
                TYPE_PLANNER -> {
                    val oldInfo = oldItem as? PlannerItem
                    val newInfo = newItem as? PlannerItem
                    // visible is part of the contents, so a selection change rebinds both the
                    // previously and the newly selected rows, moving the check mark.
                    oldInfo?.name == newInfo?.name &&
                        oldInfo?.synced == newInfo?.synced &&
                        oldInfo?.visible == newInfo?.visible
                }
                else -> false
            }
        }
    }

    /**
     * The adapter is typed on this base so that other holder kinds could share it, and
     * onBindViewHolder picks the binding by checking the holder's class.
     */
    abstract class BaseViewHolder(v: View): RecyclerView.ViewHolder(v)

    companion object {
        /**
         * Matches the value returned by getItemViewType.
         */
        private const val TYPE_PLANNER = 0
    }
}
