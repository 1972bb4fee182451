/*
 * Shows attachment metadata in a RecyclerView, grouped as URLs, then images, then PDFs.
 * updateMetadata wraps each Metadata in a MetadataItem subtype and hands the list to an
 * AsyncListDiffer, whose current list drives item count, view type and binding. Each item's
 * viewType picks a holder: URL holders show the value as text, image holders load a file with
 * Glide, and PDF holders render the first page off the main thread. Click callbacks receive the
 * underlying Metadata, and a PDF holder's pending render is cancelled on rebind and on recycle.
 */
package app.presentation.metadata

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.graphics.renderFirstPage
import app.presentation.metadata.MetadataItem.MetadataImage
import app.presentation.metadata.MetadataItem.MetadataPDF
import app.presentation.metadata.MetadataItem.MetadataURL
import app.ui.binding.AttachmentImageItemBinding
import app.ui.binding.AttachmentPdfBinding
import app.ui.binding.UrlAttachmentBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import zalbevik.android.gradehelper.metadata.MetadataFiles
import zalbevik.android.gradehelper.realm.Metadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class MetadataAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both callbacks are read when the tap happens, not at bind time, so setting them after
     * binding still takes effect; null makes the tap do nothing.
     */
    var onItemClick: ((Metadata) -> Unit)? = null
    var onItemLongClick: ((Metadata) -> Unit)? = null

    /**
     * The diff runs in the background and currentList changes only once it is applied, so every
     * position lookup here reads differ.currentList, not the list given to updateMetadata.
     */
    private val differ = AsyncListDiffer(this, MetadataDiffCallback())

    /**
     * These numbers match MetadataItem.viewType: 0 for URL, 1 for image, 2 for PDF.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> UrlViewHolder(UrlAttachmentBinding.inflate(inflater, parent, false))
            1 -> ImageViewHolder(AttachmentImageItemBinding.inflate(inflater, parent, false))
            2 -> PdfViewHolder(AttachmentPdfBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Stops a running thumbnail render so it cannot finish against a holder that has left the
     * screen.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is PdfViewHolder) holder.cancelLoad()
    }

    /**
     * Output order comes from type, not input order: input [PDF a, URL b, IMAGE c] becomes [b, c,
     * a], with input order kept within each type. Metadata of any other type is left out.
     */
    fun updateMetadata(metadata: List<Metadata>) {
        val items = mutableListOf<MetadataItem>()
        val urls = metadata.filter { it.type == Metadata.MetadataType.URL }.map { MetadataURL(it) }
        val images = metadata.filter { it.type == Metadata.MetadataType.IMAGE }.map { MetadataImage(it) }
        val pdfs = metadata.filter { it.type == Metadata.MetadataType.PDF }.map { MetadataPDF(it) }
        items.addAll(urls)
        items.addAll(images)
        items.addAll(pdfs)
        differ.submitList(items)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull gives null for an out-of-range position, which falls back to type 1, the image
        // holder.
        val x = differ.currentList.getOrNull(position)
        return x?.viewType ?: 1
    }

    /**
     * The casts match because each holder was created from the viewType of the item at that
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UrlViewHolder -> holder.bind(differ.currentList[position] as MetadataURL)
            is ImageViewHolder -> holder.bind(differ.currentList[position] as MetadataImage)
            is PdfViewHolder -> holder.bind(differ.currentList[position] as MetadataPDF)
        }
    }

    inner class ImageViewHolder(private val binding: AttachmentImageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MetadataImage) = with(binding) {
            val dir = MetadataFiles.getAttachmentsDir(context)
            // The metadata value is used as a file name inside the attachments directory.
            val file = File(dir, item.field.value)
            image.setOnClickListener { onItemClick?.invoke(item.field) }
            image.setOnLongClickListener {
                onItemLongClick?.invoke(item.field)
                // Returning true consumes the long press so it is not also handled as a click.
                true
            }
            Glide.with(image)
                    .load(file)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image)
        }
    }

    inner class UrlViewHolder(private val binding: UrlAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MetadataURL) = with(binding) {
            text.text = item.field.value
            text.setOnClickListener { onItemClick?.invoke(item.field) }
            text.setOnLongClickListener {
                onItemLongClick?.invoke(item.field)
                true
            }
        }
    }

    inner class PdfViewHolder(private val binding: AttachmentPdfBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var thumbnailJob: Job? = null

        fun bind(item: MetadataPDF) = with(binding) {
            val dir = MetadataFiles.getAttachmentsDir(context)
            val file = File(dir, item.field.value)
            pdf.setOnClickListener { onItemClick?.invoke(item.field) }
            pdf.setOnLongClickListener {
                onItemLongClick?.invoke(item.field)
                true
            }
            title.text = file.name

            // Cancelling the previous bind's render and clearing the image keeps a recycled holder
            // from briefly showing another PDF's page.
            thumbnailJob?.cancel()
            pdf.setImageDrawable(null)
            thumbnailJob = CoroutineScope(Dispatchers.Main).launch {
                // Page rendering reads the file, so it runs on the IO dispatcher and only the
                // result comes back to the main thread. A file that can't be rendered gets no thumbnail.
                val bitmap = withContext(Dispatchers.IO) {
                    runCatching { renderFirstPage(context, Uri.fromFile(file)) }.getOrNull()
                }
                // Only show the thumbnail if this holder still displays the same item
                if (bitmap != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val current = differ.currentList
                    val currentItem = current.getOrNull(bindingAdapterPosition)
                    // Data-class equality means this holds only if the item now at this position
                    // wraps an equal Metadata; if the list changed while rendering, the bitmap is
                    // dropped.
                    if (currentItem == item) {
                        Glide.with(binding.pdf)
                            .load(bitmap)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding.pdf)
                    }
                }
            }
        }

        /**
         * Called from onViewRecycled.
         */
        fun cancelLoad() {
            thumbnailJob?.cancel()
        }
    }

    companion object
}
