/*
 * Shows up to five timetable lessons in a RecyclerView, with the first row inflated from a larger
 * layout. submitLessons wraps each Lesson2 and the chosen entry mode in a LessonItem and passes
 * the list to an AsyncListDiffer, whose current list feeds onBindViewHolder. LessonViewHolder
 * looks up its views once. It treats the room, room icon, details button and divider as optional,
 * leaving them alone when a layout lacks them. Tapping a row or its details button calls
 * onLessonClick with the lesson.
 */
package app.overview.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.functions.CountCallback
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.util.Locale

class LessonAdapter(
    private val context: Context
) : RecyclerView.Adapter<LessonAdapter.LessonViewHolder>() {
    companion object

    class LessonItem(
        val lesson: Lesson2,
        private val date: LocalDate?,
        val timeFormat: Timetable.EntryMode
    )

    private class LessonDiffCallback : DiffUtil.ItemCallback<LessonItem>() {
        /**
         * Both checks always return false. Every submitLessons therefore makes the diff report all
         * old rows removed and all new rows inserted, so no row is updated in place.
         */
        override fun areItemsTheSame(oldItem: LessonItem, newItem: LessonItem): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: LessonItem, newItem: LessonItem): Boolean {
            return false
        }
    }

    inner class LessonViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val titleView: TextView
        private val subtitleView: TextView
        private val timeView: TextView
        /**
         * findViewById returns null when the inflated layout has no such id, so these nullable
         * fields let one holder serve both layouts.
         */
        private val roomView: TextView?
        private val colorView: ImageView
        private val roomIconView: ImageView?
        private val detailsButton: ImageButton?
        private val dividerView: View?

        init {
            titleView = itemView.findViewById(R.id.tvTitle)
            subtitleView = itemView.findViewById(R.id.tvSubtitle)
            timeView = itemView.findViewById(R.id.tvTime)
            roomView = itemView.findViewById(R.id.tvRoom)
            colorView = itemView.findViewById(R.id.ivColor)
            roomIconView = itemView.findViewById(R.id.ivRoom)
            detailsButton = itemView.findViewById(R.id.btDetails)
            dividerView = itemView.findViewById(R.id.vDivider)
        }

        fun bind(item: LessonItem) {
            // Colour precedence is subject colour, then the lesson's own colour, then dark grey.
            // For example, a lesson with no subject and a null colour is drawn dark grey.
            val color = if (item.lesson.lesson.subject != null) {
                item.lesson.lesson.subject!!.color
            } else if (item.lesson.lesson.color != null){
                item.lesson.lesson.color!!
            } else {
                Color.DKGRAY
            }

            val room = item.lesson.lesson.room

            colorView.setColorFilter(color)

            // The title follows the same precedence and ends in an empty string, so the text view
            // never receives null.
            val title = item.lesson.lesson.subject?.name ?: item.lesson.lesson.title ?: ""

            titleView.text = title
            // The subtitle holds the start and end times, formatted by the item's entry mode and
            // by the locale read once when the adapter was built.
            subtitleView.text = TimetableTimeFormat.format(context, item.lesson.startHour, item.lesson.startMinute, item.lesson.endHour, item.lesson.endMinute, item.timeFormat, locale)
            if(roomView != null) {
                roomView.text = room
            }

            if (roomView != null) {
                // A null, empty or whitespace-only room hides both the room text and its icon.
                roomView.visibility = if (room?.isNotBlank() == true) View.VISIBLE else View.GONE
            }
            if (roomIconView != null) {
                roomIconView.visibility = if (room?.isNotBlank() == true) View.VISIBLE else View.GONE
            }

            if(dividerView != null) {
                // itemCount is the adapter's capped count. With a single lesson, no divider shows;
                // with two or more, every row that has a divider shows it.
                dividerView.visibility = if(itemCount > 1) View.VISIBLE else View.GONE
            }

            detailsButton?.setOnClickListener {
                onLessonClick?.invoke(item.lesson)
            }

            itemView.setOnClickListener {
                onLessonClick?.invoke(item.lesson)
            }
        }
    }

    private val differ = AsyncListDiffer(this, LessonDiffCallback())
    private val locale: Locale = MyApplication.getLocale(context)
    var onLessonClick: CountCallback? = null

    /**
     * Position 0 gets view type 1 and the big layout; every later row gets type 0.
     */
    override fun getItemViewType(position: Int): Int = if(position == 0) 1 else 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LessonViewHolder {
        val view: View
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.lr_overview_schedule_item_big, parent, false)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.lr_overview_schedule_item, parent, false)
            }
        }
        return LessonViewHolder(view)
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int {
        // Seven lessons give five rows; the other two stay in currentList but are never bound.
        return differ.currentList.size.coerceAtMost(5) // Maximum 5 items
    }

    fun submitLessons(lessons: List<Lesson2>, date: LocalDate?, timeFormat: Timetable.EntryMode) {
        differ.submitList(lessons.map { LessonItem(it, date, timeFormat) })
    }
}
