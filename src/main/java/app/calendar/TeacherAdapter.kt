/*
 * Lists teachers in a RecyclerView, with favorites grouped at the top under one icon and the rest
 * grouped under uppercase initial-letter headers. setTeachers sorts the teachers, builds Item rows
 * that each carry an optional header, and submits them to an AsyncListDiffer that backs counting
 * and binding. Each bind shows the icon, a letter index or neither, depending on that header, and
 * loads the teacher's photo with Glide from the image directory. Row clicks go through
 * teacherClickListener, which is read at click time.
 */
package app.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CountListener
import app.callbacks.NameClickListener
import app.ui.binding.TeacherItemBinding
import com.bumptech.glide.Glide
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.utilities.MyApplication
import teacher.TeacherImageStorage
import java.io.File

class TeacherAdapter(private val context: Context) : RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder>() {

    companion object {
        const val SPACING: Int = 8
    }

    /**
     * Used to uppercase last-name initials, so header letters follow the app locale's case rules.
     */
    private val locale = MyApplication.getLocale(context)

    /**
     * header is null for rows with no heading, the literal "fav" for the first favorite, or an
     * uppercase initial letter otherwise.
     */
    data class Item(
        val teacher: Teacher,
        val header: String?
    )

    private inner class TeacherDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
            oldItem.teacher.id == newItem.teacher.id

        // Only these five fields decide whether a matched row is rebound; a change to any other
        // teacher field does not refresh the row.
        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean =
            oldItem.header == newItem.header &&
            oldItem.teacher.firstName == newItem.teacher.firstName &&
            oldItem.teacher.lastName == newItem.teacher.lastName &&
            oldItem.teacher.imageFilename == newItem.teacher.imageFilename &&
            oldItem.teacher.isFavorite == newItem.teacher.isFavorite
    }

    private val differ = AsyncListDiffer(this, TeacherDiffCallback())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherViewHolder {
        return TeacherViewHolder(
            TeacherItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: TeacherViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class TeacherViewHolder(private val binding:TeacherItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Item) {
            val header = item.header
            when {
                header == null -> {
                    binding.icon.visibility = View.GONE
                    binding.index.visibility = View.GONE
                }
                // Matching "fav" before the general case keeps that marker from ever appearing as
                // index text.
                header == "fav" -> {
                    binding.icon.visibility = View.VISIBLE
                    binding.index.visibility = View.GONE
                }
                else -> {
                    binding.icon.visibility = View.GONE
                    binding.index.visibility = View.VISIBLE
                    binding.index.text = header
                }
            }

            binding.title.text = item.teacher.fullName
            itemView.setOnClickListener { teacherClickListener?.accept(item.teacher) }

            // Without a filename imgFile stays null; otherwise the name is resolved inside the
            // teacher image directory.
            val imgFile = item.teacher.imageFilename?.let {
                File(TeacherImageStorage.getTeacherImageDir(context), it)
            }
            // A new request into the same view replaces any earlier one for it, so a recycled row
            // does not keep the previous teacher's photo.
            Glide.with(binding.profile)
                    .load(imgFile)
                    .placeholder(R.drawable.ic_teacher_placeholder)
                    .into(binding.profile)

        }
    }

    var teacherClickListener: NameClickListener? = null
    var countListener: CountListener? = null

    fun setTeachers(teachers: List<Teacher>) {
        // Sorted once by the raw lastName string before splitting, so both the favorite block and
        // the letter groups follow this order.
        val sorted = teachers.sortedBy { it.lastName }
        val items = mutableListOf<Item>()
        // Favorites come first; only the first one carries the "fav" header
        val favList = sorted.filter(Teacher::isFavorite)
        // nFav++ yields the old value: the first favorite sees 0 and gets "fav", and later ones
        // see 1, 2 and so on and get null.
        var nFav = 0
        items += favList.map {
            Item(it, if (nFav++ == 0) "fav" else null)
        }

        // A letter header is shown only where the initial differs from the last shown header
        var lastHeader: String? = null
        items += sorted.filter { !it.isFavorite }.map {t: Teacher ->
            val header = if(t.lastName.isNotEmpty()) {
                t.lastName.substring(0, 1).uppercase(locale)
            } else {
                null
            }
            if (header != null && (lastHeader == null || lastHeader != header)) {
                lastHeader = header
                Item(t, header)
            } else {
                Item(t, null)
            }
        }
        // The count is that of the submitted list and is sent before the async diff completes.
        differ.submitList(items)
        countListener?.onCountChanged(items.size)
    }
}
