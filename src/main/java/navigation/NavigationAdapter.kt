/*
 * Feeds the navigation drawer's RecyclerView from a flat list built by NavigationSections, pairing
 * each entry with a selected flag. submitItems rebuilds that list and hands it to an
 * AsyncListDiffer, which diffs it against the current list and sends the row changes back to this
 * adapter. Every lookup by position reads the differ's current list. Divider entries get a plain
 * inflated separator view, while other entries get a row holder that shows a title and icon,
 * styles itself by selection and passes clicks to listener.
 */
package navigation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.NameClickListener
import app.livedata.combine.ThemeAttributes
import app.ui.binding.NavigationDrawerItemBinding
import app.ui.binding.NavigationDrawerSubheaderBinding
import zalbevik.android.gradehelper.R
import kotlin.math.roundToInt

class NavigationAdapter(
    private val context: Context
) : RecyclerView.Adapter<NavigationAdapter.BaseViewHolder>() {

    companion object {
        private const val VIEW_TYPE_NORMAL = 1
        private const val VIEW_TYPE_SUBHEADER = 2
        private const val VIEW_TYPE_DIVIDER = 3
    }

    /**
     * Read at click time, so a listener set after rows are bound still receives their clicks.
     */
    var listener: NameClickListener? = null

    /**
     * Holds the list being shown. getItemCount, getItemViewType and onBindViewHolder all read
     * differ.currentList, so they stay in step with the diff results it dispatches.
     */
    private val differ = AsyncListDiffer(this, DiffCallback())

    /**
     * Selection is part of the item so that moving the selected row shows up as a difference when
     * the lists are diffed.
     */
    private data class Item(
        val navigationItem: NavigationEntry,
        val isSelected: Boolean
    )

    override fun getItemViewType(position: Int): Int {
        // getOrNull lets an out-of-range position fall through to VIEW_TYPE_NORMAL instead of
        // throwing.
        val item = differ.currentList.getOrNull(position)
        return when (item?.navigationItem) {
            is NavigationDivider -> VIEW_TYPE_DIVIDER
            else -> VIEW_TYPE_NORMAL
        }
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_DIVIDER -> {
                val dividerView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.lr_navigation_drawer_separator, parent, false)
                BaseViewHolder(dividerView)
            }

            VIEW_TYPE_SUBHEADER -> {
                val binding = NavigationDrawerSubheaderBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                DividerViewHolder(binding)
            }
            else -> {
                val binding = NavigationDrawerItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                NavigationViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Divider rows use a bare BaseViewHolder and need no binding, so they match neither
        // branch.
        when (holder) {
            is NavigationViewHolder -> holder.bind(differ.currentList[position])
            is DividerViewHolder -> holder.updateVisibility()
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Rebuilds the whole list on every call. The row whose identifier matches
     * selectedNavigationItem is marked selected, and the ads row is left out when isPremium
     * is true.
     */
    fun submitItems(selectedNavigationItem: NavigationItem, isPremium: Boolean) {
        val newItems = NavigationSections
            .createDefault(isPremium)
            .buildItems()
            .map { Item(it, it.identifier == selectedNavigationItem) }
        differ.submitList(newItems)
    }

    private inner class NavigationViewHolder(
        private val binding: NavigationDrawerItemBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * Every field is set on each bind, and the icon is cleared when null, because holders are
         * recycled across rows.
         */
        fun bind(item: Item) {
            val identifier = item.navigationItem.identifier
            val icon = item.navigationItem.iconRes

            binding.title.setText(identifier.titleRes)

            if (icon != null)
                binding.icon.setImageResource(icon)
            else
                binding.icon.setImageDrawable(null)

            // The identifier captured here belongs to this bind, so a recycled view reports the
            // row it currently shows.
            itemView.setOnClickListener { handleClick(identifier, it) }
            applySelectedStyle(item.isSelected)
        }

        private fun handleClick(item: NavigationItem, view: View) {
            listener?.accept(item)
        }

        /**
         * Both branches set the background, text color and icon tint, so no style left from a
         * previous row survives recycling.
         */
        private fun applySelectedStyle(selected: Boolean) {
            if (selected) {
                val highlightColor = ThemeAttributes.color(
                    context,
                    R.attr.colorOnPrimaryContainer
                )

                itemView.setBackgroundResource(R.drawable.bg_navigation_item_selected)
                binding.title.setTextColor(
                    ThemeAttributes.color(
                        context,
                        R.attr.colorOnPrimaryContainer
                    )
                )
                ImageViewCompat.setImageTintList(
                    binding.icon,
                    ColorStateList.valueOf(highlightColor)
                )
            } else {
                val contentColor = ThemeAttributes.color(context, R.attr.colorOnSurface)

                itemView.background = getRippleBackground()
                binding.title.setTextColor(contentColor)
                ImageViewCompat.setImageTintList(
                    binding.icon,
                    ColorStateList.valueOf(contentColor)
                )
            }
        }
    }

    private class DividerViewHolder(
        private val binding: NavigationDrawerSubheaderBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * Hides the separator for the first row. bindingAdapterPosition is -1 when the holder has
         * no position, which also hides it.
         */
        fun updateVisibility() {
            binding.separator.visibility = if (bindingAdapterPosition > 0)
                View.VISIBLE
            else
                View.GONE
        }
    }

    /**
     * Builds a new ripple on each call. Its content layer is null and the inset rounded rectangle
     * serves as the mask, so the ripple is only drawn inside it. The white paint only marks the
     * masked area. At density 2.0 the inset is 24 px on each side and the radius is 56 px.
     */
    private fun getRippleBackground(): Drawable {
        val displayMetrics = context.resources.displayMetrics
        val color = ThemeAttributes.color(context, R.attr.colorControlHighlight)
        val horizontalMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            displayMetrics
        )
        val cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            28f,
            displayMetrics
        )

        val radii = floatArrayOf(
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius
        )
        val roundRectShape = RoundRectShape(radii, null, null)
        val shapeDrawable = ShapeDrawable(roundRectShape)
        shapeDrawable.paint.color = Color.WHITE

        val inset = InsetDrawable(
            shapeDrawable,
            horizontalMargin.roundToInt(),
            0,
            horizontalMargin.roundToInt(),
            0
        )

        return RippleDrawable(
            ColorStateList.valueOf(color),
            null,
            inset
        )
    }

    private class DiffCallback : DiffUtil.ItemCallback<Item>() {

        override fun areItemsTheSame(
            oldItem: Item,
            newItem: Item
        ): Boolean {
            // Any two dividers count as the same item, whatever their fields.
            if (oldItem.navigationItem is NavigationDivider &&
                newItem.navigationItem is NavigationDivider
            ) {
                return true
            }

            // Other rows match only if both the entry and the selection are equal. A row whose
            // selection flips is therefore treated as removed and re-added rather than changed.
            return oldItem.navigationItem == newItem.navigationItem &&
                    oldItem.isSelected == newItem.isSelected
        }

        override fun areContentsTheSame(
            oldItem: Item,
            newItem: Item
        ): Boolean {
            if (oldItem.navigationItem != newItem.navigationItem) {
                return false
            }

            // Dividers always report changed contents, so a matched divider is rebound. For other
            // rows, reaching here with equal entries means there is nothing to redraw.
            return when (oldItem.navigationItem) {
                is NavigationDivider -> false
                else -> true
            }
        }
    }
}
