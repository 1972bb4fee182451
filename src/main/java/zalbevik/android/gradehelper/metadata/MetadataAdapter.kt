/*
 * Shows image attachments as rounded thumbnail tiles in a RecyclerView, optionally preceded by an
 * "add" tile and an "import" tile. submitMetadata wraps each image entry in a MetadataItem and
 * hands the list to an AsyncListDiffer, which diffs it against the previous list with DiffCallback
 * and notifies this adapter. getItemViewType and onCreateViewHolder use each item's viewType to
 * pick one of three holders. Clicks on any tile are forwarded to the optional Listener.
 */
package zalbevik.android.gradehelper.metadata

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PictureCameraBinding
import app.ui.binding.PictureGalleryBinding
import app.ui.binding.PictureItemBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Metadata
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.livedata.combine.ThemeAttributes
import app.ui.extensions.DimenUtils
import java.io.File

/**
 * showExtras decides whether the two extra tiles are added. When listener is null, tile clicks do
 * nothing.
 */
class MetadataAdapter(
    private val context: Context,
    private val showExtras: Boolean,
    private val listener: Listener?
) : RecyclerView.Adapter<MetadataAdapter.BaseViewHolder>() {
    companion object {
        const val GRID_SPAN = 8
    }

    /**
     * Set through setCountCallback and called on every submitMetadata. Stays null until set.
     */
    private var countCallback: ((Int) -> Unit)? = null
    /**
     * Owns the displayed list. Every position lookup goes through differ.currentList, so the
     * adapter never keeps its own copy that could drift from what RecyclerView was told.
     */
    private val differ = AsyncListDiffer(this, DiffCallback())

    /**
     * These transformations are created once and reused for every thumbnail load. The 12dp corner
     * radius is converted to pixels, so at a density of 2.0 it is 24px.
     */
    private val transformation = CenterCrop()
    private val roundedCorners = RoundedCorners(
        DimenUtils.dpToPx(12f).toInt()
    )

    /**
     * RoundRectShape takes an x and a y radius for each of the four corners, hence eight values.
     * The colorPrimary fill is the ripple's content layer, and the mask is null.
     */
    private fun getPrimaryRipple(context: Context): Drawable {
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
        )
        val radii = floatArrayOf(
            radius, radius, radius, radius, radius, radius, radius, radius
        )

        val r = RoundRectShape(radii, null, null)
        val shapeDrawable = ShapeDrawable(r)

        val color = ThemeAttributes.getColor(context, R.attr.colorPrimary)
        shapeDrawable.paint.color = color

        val rippleColor = ThemeAttributes.getColor(context, androidx.appcompat.R.attr.colorControlHighlight)

        return RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            shapeDrawable,
            null
        )
    }

    /**
     * Same rounded ripple as getPrimaryRipple, but filled with colorPrimaryContainer. Used by the
     * import tile.
     */
    private fun getContainerRipple(context: Context): Drawable {
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
        )
        val radii = floatArrayOf(
            radius, radius, radius, radius, radius, radius, radius, radius
        )

        val r = RoundRectShape(radii, null, null)
        val shapeDrawable = ShapeDrawable(r)

        val color = ThemeAttributes.getColor(context, R.attr.colorPrimaryContainer)
        shapeDrawable.paint.color = color

        val rippleColor = ThemeAttributes.getColor(context, androidx.appcompat.R.attr.colorControlHighlight)

        return RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            shapeDrawable,
            null
        )
    }

    /**
     * Only image tiles need per-position binding. The add and import holders are fully set up in
     * their init blocks.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is MetadataViewHolder -> {
                val item = differ.currentList[position]
                holder.bind(item)
            }
        }
    }

    /**
     * Any viewType other than add or import falls back to the image layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            MetadataItem.VIEW_TYPE_ADD -> {
                val binding = PictureGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AddViewHolder(binding)
            }
            MetadataItem.VIEW_TYPE_IMPORT -> {
                val binding = PictureCameraBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ImportViewHolder(binding)
            }
            else -> {
                val binding = PictureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                MetadataViewHolder(binding)
            }
        }
    }

    fun setCountCallback(countCallback: ((Int) -> Unit)?) {
        this.countCallback = countCallback
    }

    /**
     * Replaces the whole displayed list. With showExtras true and input of 3 images plus 1 other
     * entry, the list holds 5 items and the callback receives 4, the size of the unfiltered input.
     */
    fun submitMetadata(metadata: List<Metadata>) {
        val list = mutableListOf<MetadataItem>()

        // The add and import tiles come before the images
        if (showExtras) {
            list.add(MetadataItem.addItem)
            list.add(MetadataItem.importItem)
        }

        list.addAll(
            metadata
                .filter { it.type == Metadata.MetadataType.IMAGE }
                .map { MetadataItem(it) }
        )

        // The diff may still be running when countCallback fires below, so currentList can still
        // hold the old items at that moment.
        differ.submitList(list)

        countCallback?.invoke(metadata.size)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull keeps an out-of-range position from throwing and treats it as an image tile.
        return differ.currentList.getOrNull(position)?.viewType ?: MetadataItem.VIEW_TYPE_ITEM
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class AddViewHolder(binding: PictureGalleryBinding) : BaseViewHolder(binding.root) {

        init {
            itemView.background = getPrimaryRipple(context)
            itemView.setOnClickListener { listener?.onAddClick() }
        }
    }

    inner class MetadataViewHolder(private val binding: PictureItemBinding) : BaseViewHolder(binding.root) {

        /**
         * The file is looked up in the attachments directory by the metadata value. It is null for
         * the add and import tiles and for non-image entries.
         */
        fun bind(item: MetadataItem) {
            val dir = MetadataFiles.getAttachmentsDir(context)
            val file = item.metadata
                ?.let {
                    if (item.metadata.type == Metadata.MetadataType.IMAGE) {
                        File(dir, item.metadata.value)
                    } else null
                }

            // Holders are recycled, so the old picture and click handlers are cleared here.
            // Otherwise they would still show or act for a previous item.
            if (file == null) {
                binding.picture.setImageDrawable(null)
                itemView.setOnClickListener(null)
                itemView.setOnLongClickListener(null)
                return
            }

            // Glide applies center crop first, then rounds the corners. DiskCacheStrategy.NONE
            // keeps these thumbnails out of Glide's disk cache.
            Glide.with(context)
                .load(file as File)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(transformation, roundedCorners)
                .into(binding.picture)

            binding.cardView.apply {
                setOnClickListener {
                    item.metadata?.let { listener?.onItemClick(it) }
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                setOnLongClickListener {
                    item.metadata?.let { listener?.onItemLongClick(it) }

                    true
                }
            }
        }
    }

    inner class ImportViewHolder(binding: PictureCameraBinding) : BaseViewHolder(binding.root) {

        init {
            itemView.background = getContainerRipple(context)
            itemView.setOnClickListener { listener?.onImportClick() }
        }
    }

    /**
     * The private constructor leaves two ways to build an item: an image item with non-null
     * metadata, or one of the two shared tiles with null metadata.
     */
    class MetadataItem private constructor(val metadata: Metadata?, val viewType: Int) {

        constructor(metadata: Metadata) : this(metadata, VIEW_TYPE_ITEM)

        companion object {

            const val VIEW_TYPE_ITEM = 0
            const val VIEW_TYPE_ADD = 1
            const val VIEW_TYPE_IMPORT = 2

            val addItem = MetadataItem(null, VIEW_TYPE_ADD)
            val importItem = MetadataItem(null, VIEW_TYPE_IMPORT)
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<MetadataItem>() {

        /**
         * Only one add tile and one import tile exist, so matching view types alone identify them.
         * Image items match when their Metadata objects are equal under ==.
         */
        override fun areItemsTheSame(oldItem: MetadataItem, newItem: MetadataItem): Boolean {
            if (oldItem.viewType != newItem.viewType) return false

            return when (oldItem.viewType) {
                MetadataItem.VIEW_TYPE_ADD, MetadataItem.VIEW_TYPE_IMPORT -> true
                else -> oldItem.metadata == newItem.metadata
            }
        }

        /**
         * Uses the same rule as areItemsTheSame, so any pair judged to be the same item is also
         * judged unchanged.
         */
        override fun areContentsTheSame(oldItem: MetadataItem, newItem: MetadataItem): Boolean {
            if (oldItem.viewType != newItem.viewType) return false

            return when (oldItem.viewType) {
                MetadataItem.VIEW_TYPE_ADD, MetadataItem.VIEW_TYPE_IMPORT -> true
                else -> oldItem.metadata == newItem.metadata
            }
        }
    }

    /**
     * onItemClick and onItemLongClick get the tapped image's metadata. The add and import
     * callbacks take no arguments.
     */
    interface Listener {
        fun onItemClick(metadata: Metadata)
        fun onItemLongClick(metadata: Metadata)
        fun onAddClick()
        fun onImportClick()
    }
}
