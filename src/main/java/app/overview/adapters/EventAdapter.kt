/*
 * Shows up to five calendar events in a RecyclerView as agenda rows. submitEvents turns each
 * ClassEvent, Exam or ExamEvent into an EventItem holding the text, colour and check state to
 * show, then hands the list to an AsyncListDiffer. The differ compares it with the current list
 * off the main thread and then updates the adapter. EventViewHolder binds rows from
 * differ.currentList. A row tap calls onEventClick with the event, and a tap on the check icon of
 * a checkable row calls onEventIdClick with its id.
 */
package app.overview.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.functions.CountCallback
import app.ui.binding.AgendaItemBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent

class EventAdapter(
    private val context: Context,
) : RecyclerView.Adapter<EventAdapter.EventViewHolder>() {
    companion object

    /**
     * A display-ready snapshot of one event; the diff compares these fields rather than the event
     * object.
     */
    class EventItem(
        val event: CalendarEvent,
        val title: String,
        val subtitle: String,
        val color: Int?,
        val checkable: Boolean,
        val completed: Boolean
    )

    private class EventDiffCallback : DiffUtil.ItemCallback<EventItem>() {
        override fun areItemsTheSame(oldItem: EventItem, newItem: EventItem): Boolean {
            // Rows are matched by event id, so an event whose title or state changed is redrawn in
            // place rather than removed and reinserted.
            return oldItem.event.id == newItem.event.id
        }

        override fun areContentsTheSame(oldItem: EventItem, newItem: EventItem): Boolean {
            return oldItem.title == newItem.title &&
                oldItem.subtitle == newItem.subtitle &&
                oldItem.color == newItem.color &&
                oldItem.checkable == newItem.checkable &&
                oldItem.completed == newItem.completed
        }
    }

    inner class EventViewHolder(
        private val binding: AgendaItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: EventItem) {
            binding.tvTitle.text = item.title
            // Both branches are needed because holders are recycled: a row struck through for a
            // completed event must lose the flag when it is rebound to an open one.
            binding.tvTitle.paintFlags = binding.tvTitle.paintFlags.let { flags ->
                if (item.completed)
                    flags or Paint.STRIKE_THRU_TEXT_FLAG
                else
                    flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }

            binding.tvSubtitle.text = item.subtitle
            binding.tvSubtitle.visibility = if (item.subtitle.isNotEmpty()) View.VISIBLE else View.GONE

            // Color dot is only shown next to a non-empty subtitle
            if (item.color != null && item.subtitle.isNotEmpty()) {
                binding.ivColor.visibility = View.VISIBLE
                binding.ivColor.setColorFilter(item.color)
            } else {
                // An ExamEvent's own colour is therefore never shown, since its subtitle is always
                // empty.
                binding.ivColor.visibility = View.GONE
            }

            // Show checkbox for checkable events, radio button if not checkable
            if (item.checkable) {
                if (item.completed) {
                    binding.ivCheck.setImageResource(R.drawable.ic_circle_check_fill)
                    binding.tvTitle.paintFlags = binding.tvTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.ivCheck.setImageResource(R.drawable.ic_circle_nocheck)
                    binding.tvTitle.paintFlags = binding.tvTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                binding.ivCheck.setOnClickListener {
                    onEventIdClick?.invoke(item.event.id)
                }
            } else {
                binding.ivCheck.setImageResource(R.drawable.ic_radiobox_marked)
                // Clears a listener left from a checkable event that was bound to this recycled
                // holder earlier.
                binding.ivCheck.setOnClickListener(null)
            }

            binding.root.setOnClickListener {
                onEventClick?.invoke(item.event)
            }
        }
    }

    /**
     * currentList changes only after the background diff finishes, so it can briefly lag a
     * submitEvents call.
     */
    private val differ = AsyncListDiffer(this, EventDiffCallback())
    var onEventClick: CountCallback? = null
    var onEventIdClick: CountCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = AgendaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return EventViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int {
        // With eight events, 8 is cut to 5, so only the first five in submitted order are ever
        // bound.
        return minOf(5, differ.currentList.size) // Maximum 5 items
    }

    fun submitEvents(events: List<CalendarEvent>) {
        val items = events.map { event ->
            val title = event.title

            // With no else branch, this when compiles only if these three types cover every
            // CalendarEvent. A new subtype needs a case here and in the two below.
            val subtitle = when (event) {
                is ClassEvent -> event.subject?.name.orEmpty()
                is Exam -> event.subject?.name.orEmpty()
                is ExamEvent -> ""
            }

            EventItem(
                event = event,
                title = title,
                subtitle = subtitle,
                color = when (event) {
                    is ClassEvent -> event.subject?.color ?: Color.DKGRAY
                    is Exam -> event.subject?.color ?: Color.DKGRAY
                    is ExamEvent -> event.color
                },
                checkable = (event is ClassEvent) || (event is ExamEvent),
                completed = when (event) {
                    is ClassEvent -> event.completedOn != null
                    is Exam -> false
                    is ExamEvent -> event.completedOn != null
                }
            )
        }

        differ.submitList(items)
    }
}
