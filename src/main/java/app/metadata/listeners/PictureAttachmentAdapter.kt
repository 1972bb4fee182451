/*
 * Shows picture files in a RecyclerView, each row with the file name, the last-modified date and a
 * Glide thumbnail. Callers pass a new list to submitFiles, which hands it to an AsyncListDiffer
 * and reports its size to the count listener. Rows are bound from the differ's current list.
 * Tapping a row passes its file to the open listener, and the options button passes it to the
 * delete listener.
 */
package app.metadata.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import java.io.File
import java.text.DateFormat
import java.util.Date

class PictureAttachmentAdapter(private val context: Context) : RecyclerView.Adapter<PictureAttachmentAdapter.PictureViewHolder>() {

	inner class PictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		val titleView: TextView = itemView.findViewById(R.id.tvTitle)
		val subtitleView: TextView = itemView.findViewById(R.id.tvSubtitle)
		val pictureView: ImageView = itemView.findViewById(R.id.ivPicture)
		val optionsButton: ImageButton = itemView.findViewById(R.id.btOptions)
		val dividerView: View = itemView.findViewById(R.id.vDivider)

	}

	/**
	 * Item identity never matches, so every new list replaces all rows; content equality uses
	 * File.equals, which compares paths.
	 */
	private inner class FileDiffCallback : DiffUtil.ItemCallback<File>() {

		override fun areItemsTheSame(oldItem: File, newItem: File) = isSameItem(oldItem, newItem)

		override fun areContentsTheSame(oldItem: File, newItem: File) = isSameContent(oldItem, newItem)

		fun isSameItem(oldItem: File, newItem: File) = false

		fun isSameContent(oldItem: File, newItem: File) = oldItem == newItem

	}

	/**
	 * Built once per adapter with the app locale read at construction, so every row formats its
	 * date the same way.
	 */
	private val dateFormat: DateFormat = DateFormat.getDateInstance(
		DateFormat.MEDIUM, MyApplication.getLocale(context))

	private var openListener: ((File) -> Unit)? = null

	private var deleteListener: ((File) -> Unit)? = null

	private var countListener: ((Int) -> Unit)? = null

	/**
	 * Diffs submitted lists off the main thread and applies the updates to this adapter;
	 * getItemCount and bind both read its currentList.
	 */
	private val differ = AsyncListDiffer(this, FileDiffCallback())

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
		val layoutId = R.layout.rv_picture_attachment
		val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
		return PictureViewHolder(view)
	}

	override fun onBindViewHolder(holder: PictureViewHolder, position: Int) = holder.bind(position)

	override fun getItemCount() = differ.currentList.size

	fun setCountListener(listener: ((Int) -> Unit)?) {
		countListener = listener
	}

	fun setDeleteListener(listener: ((File) -> Unit)?) {
		deleteListener = listener
	}

	fun setOpenListener(listener: ((File) -> Unit)?) {
		openListener = listener
	}

	fun submitFiles(fileList: List<File>) {
		differ.submitList(fileList)

		// The size comes from the submitted list, so it can be reported before currentList holds
		// that list.
		countListener?.invoke(fileList.size)
	}

	private fun PictureViewHolder.bind(position: Int) {
		// The click lambdas below capture this File rather than the position, so a tap acts on the
		// file shown when the row was bound.
		val currentFile = differ.currentList[position]

		titleView.text = currentFile.name

		subtitleView.text = dateFormat.format(Date(currentFile.lastModified()))

		// Every row but the last gets a divider: with 3 items, positions 0 and 1 show it and
		// position 2 hides it.
		dividerView.visibility = when {
			position + 1 < itemCount -> View.VISIBLE
			else -> View.GONE
		}

		// Loading into pictureView replaces any earlier Glide request on this recycled view.
		Glide
				.with(context)
				.load(currentFile)
				.centerCrop()
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(pictureView)

		// Listeners are read on click, so later changes apply to bound rows too
		itemView.setOnClickListener {
			openListener?.invoke(currentFile)
		}

		optionsButton.setOnClickListener {
			deleteListener?.invoke(currentFile)
		}
	}

}
