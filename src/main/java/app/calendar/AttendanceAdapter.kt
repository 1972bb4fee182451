/*
 * Shows attendance records newest first in a RecyclerView, grouped under month-and-year header
 * rows. submitItems sorts the records, wraps each one in a ListItem, inserts a header ListItem
 * wherever the month changes, and hands the list to an AsyncListDiffer. The differ's currentList
 * then backs the count, the view types and the binding. Item rows show a colored one-letter badge,
 * a time, a full date and an excused icon, and pass clicks and long clicks to the optional
 * lambdas. Both view holders look at neighbouring positions to decide whether to draw a divider.
 */
package app.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CountListener
import zalbevik.android.gradehelper.utilities.StringUtils
import app.planner.data.Attendance
import app.planner.data.Attendance.AttendanceStatus
import app.ui.binding.AttendanceBinding2
import app.ui.binding.LrAttendanceHeaderBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class AttendanceAdapter(private val context: Context) : RecyclerView.Adapter<AttendanceAdapter.BaseViewHolder>() {

    /**
     * Receives the record of a tapped row; header rows set no listeners, so they never call it.
     */
    var onItemClickListener: ((Attendance) -> Unit)? = null
    var onItemLongClickListener: ((Attendance) -> Unit)? = null
    var countListener: CountListener? = null

    /**
     * getItemCount, getItemViewType and onBindViewHolder all read this differ's currentList, so
     * they see a submitted list only once the differ has applied it.
     */
    private val differ = AsyncListDiffer(this, DiffCallback())
    /**
     * The three formatters below share this one locale, so times, dates and month headers match.
     */
    private val locale = MyApplication.getLocale(context)
    private val timeFormatter =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale)
    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(locale)
    private val monthFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", locale)

    /**
     * A ListItem is either a record row or a header row. The constructor used sets exactly one of
     * attendance and header, and type says which one.
     */
    inner class ListItem {
        val attendance: Attendance?
        val header: String?
        val type: Int

        constructor(attendance: Attendance) {
            this.attendance = attendance
            this.header = null
            this.type = TYPE_ITEM
        }

        constructor(header: String) {
            this.attendance = null
            this.header = header
            this.type = TYPE_HEADER
        }
    }

    private inner class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = false

        /**
         * Headers match by their text and records by id, so a record with the same id but other
         * changed fields counts as unchanged content.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            if (oldItem.type != newItem.type) return false
            return if (oldItem.type == TYPE_HEADER) oldItem.header == newItem.header
            else oldItem.attendance?.id == newItem.attendance?.id
        }
    }

    abstract inner class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    private inner class ItemViewHolder(private val binding: AttendanceBinding2) :
        BaseViewHolder(binding.root) {

        /**
         * Every view and both listeners are set again on each call, because a holder is reused for
         * other positions.
         */
        fun bind(item: ListItem) {
            // A missing record or date shows "-". The time is shown only for tardy and early exit;
            // an absence shows the all-day label.
            val clock = item.attendance?.dateTime?.format(timeFormatter) ?: "-"
            val color = when (item.attendance?.status) {
                AttendanceStatus.ABSENT -> {
                    // The badge text is the first character of the localized label.
                    binding.tvType.text = context.getString(R.string.label_absence).substring(0, 1)
                    binding.tvTime.text = context.getString(R.string.label_all_day)
                    ContextCompat.getColor(context, R.color.bad)
                }
                AttendanceStatus.TARDY -> {
                    binding.tvType.text = context.getString(R.string.label_delay).substring(0, 1)
                    binding.tvTime.text = clock
                    ContextCompat.getColor(context, R.color.other)
                }
                AttendanceStatus.LEFT_EARLY -> {
                    binding.tvType.text = context.getString(R.string.label_early_exit).substring(0, 1)
                    binding.tvTime.text = clock
                    ContextCompat.getColor(context, R.color.good)
                }
                else -> {
                    binding.tvType.text = "-"
                    binding.tvTime.text = "-"
                    Color.DKGRAY
                }
            }

            // Shows the full localized date after StringUtils.capitalize, or "-" when there is no
            // date.
            binding.tvDate.text = item.attendance?.dateTime?.format(dateFormatter)?.let {
                StringUtils.capitalize(it, false, true)
            } ?: "-"

            if (item.attendance?.excused == true) {
                binding.ivJustified.setImageResource(R.drawable.ic_circle_check_fill)
            } else {
                binding.ivJustified.setImageDrawable(null)
            }

            (binding.tvType.background?.mutate() as? GradientDrawable)?.setColor(color)

            itemView.setOnClickListener {
                item.attendance?.let { attendance -> onItemClickListener?.invoke(attendance) }
            }
            // Returning true consumes the long press, so a normal click is not also delivered.
            itemView.setOnLongClickListener {
                item.attendance?.let { attendance -> onItemLongClickListener?.invoke(attendance) }
                true
            }

            // The divider shows only when the next row starts a new month. For the last row,
            // adapterPosition + 1 is out of range, getItemViewType returns TYPE_ITEM, and the
            // divider stays hidden. Example: in [header, A, B, header, C], only B shows a divider.
            binding.vDivider.visibility =
                if (getItemViewType(adapterPosition + 1) != TYPE_HEADER) View.GONE
                else View.VISIBLE
        }
    }

    private inner class HeaderViewHolder(private val binding: LrAttendanceHeaderBinding) :
        BaseViewHolder(binding.root) {

        fun bind(item: ListItem) {
            binding.header.text = StringUtils.capitalize(item.header ?: "")
            // The first header has no divider above it; every later header draws one.
            binding.divider.visibility = if (adapterPosition != 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Any viewType other than TYPE_HEADER builds an item row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(
                LrAttendanceHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> ItemViewHolder(
                AttendanceBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    fun submitItems(collection: List<Attendance>) {
        // Sorts newest first. compareValues puts null before any date, and the arguments are
        // swapped here, so records without a date end up last.
        val attendances = collection.sortedWith { o1, o2 ->
            compareValues(o2.dateTime, o1.dateTime)
        }
        val list = attendances.map { ListItem(it) }.toMutableList()

        // Put months headers
        list.listIterator().also { li ->
            var prevMonth: Month? = null
            while (li.hasNext()) {
                val item = li.next()
                val month = item.attendance?.dateTime?.month
                // The first record always gets a header. After that, only the Month is compared,
                // not the year.
                if (prevMonth == null || month != prevMonth) li.apply {
                    previous()
                    add(ListItem(monthFormatter.format(item.attendance?.dateTime)))
                    next()
                }
                prevMonth = month
            }
        }

        differ.submitList(list)
        // The count includes header rows: three records over two months report 5.
        countListener?.onCountChanged(list.size)
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Positions out of range return TYPE_ITEM, and the item divider check relies on this.
     */
    override fun getItemViewType(position: Int): Int =
        if (position in differ.currentList.indices) differ.currentList[position].type
        else TYPE_ITEM

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> holder.bind(differ.currentList[position])
            is HeaderViewHolder -> holder.bind(differ.currentList[position])
        }
    }

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 0
    }
}
