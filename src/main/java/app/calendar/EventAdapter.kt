/*
 * Shows calendar events in a RecyclerView, one agenda row per event. setEvents wraps each event
 * with a shared subject into an EventItem, passes the list to an AsyncListDiffer and reports the
 * new count. The differ's current list then drives getItemCount and onBindViewHolder. Each bind
 * picks a color strip, a strike-through and a check icon from the event's runtime type:
 * ClassEvent, Exam or any other. Clicks go through the nullable listener fields, which are read at
 * click time.
 */
package app.calendar

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CountListener
import app.ui.binding.AgendaItemBinding
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Subject

class EventAdapter : RecyclerView.Adapter<EventAdapter.EventViewHolder>(){

    /**
     * Pairs an event with the subject passed to setEvents. That subject supplies the row's
     * subtitle, while the color strip comes from the event's own subject.
     */
    inner class EventItem(
        val event: CalendarEvent,
        val subject: Subject?
    )

    /**
     * Items match by event id. Contents never compare equal, so every kept item counts as changed
     * and is rebound on each submitted list, even when the fields shown are the same.
     */
    private inner class EventDiffCallback : DiffUtil.ItemCallback<EventItem>() {
        override fun areItemsTheSame(oldItem: EventItem, newItem: EventItem): Boolean =
            oldItem.event.id == newItem.event.id

        override fun areContentsTheSame(oldItem: EventItem, newItem: EventItem): Boolean =
            false
    }

    /**
     * Diffs off the main thread and posts the updates to this adapter; its currentList is the only
     * source for counting and binding.
     */
    private val differ = AsyncListDiffer(this, EventDiffCallback())

    /**
     * These are looked up when a click happens, not when the row binds, so a listener assigned
     * later still works for rows already on screen.
     */
    var checkClickListener: ((CalendarEvent) -> Unit)? = null
    var eventClickListener: ((CalendarEvent) -> Unit)? = null
    var countListener: CountListener? = null

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder(
            AgendaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class EventViewHolder(private val binding: AgendaItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: EventItem) {
            var title: String
            var subtitle: String?
            // Events with no subject color fall back to dark grey
            var color: Int? = Color.DKGRAY

            val event = item.event
            // Starts from the view's current flags, which may still carry a strike-through from
            // the event this recycled holder showed before; each branch below sets or clears it
            // explicitly.
            var paintFlags = binding.tvTitle.paintFlags
            val isClass: Boolean
            val isChecked: Boolean

            when(event) {
                is ClassEvent -> {
                    isChecked = event.completedOn != null
                    isClass = true
                    paintFlags = if(isChecked) {
                        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }

                    val subject = event.subject
                    if (subject != null) {
                        color = subject.color
                    }

                }
                is Exam -> {
                    isChecked = false
                    isClass = false
                    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    val subject = event.subject
                    if (subject != null) {
                        color = subject.color
                    }
                }
                else -> {
                    isChecked = false
                    isClass = false
                    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    // Events that are neither classes nor exams get no color strip at all, unlike
                    // a class or exam without a subject, which keeps the dark grey.
                    color = null
                }
            }
            title = event.title
            subtitle = item.subject?.name

            binding.tvTitle.text = title
            binding.tvTitle.paintFlags = paintFlags
            // A null subject, or a subject with a null name, leaves the subtitle empty and hidden.
            binding.tvSubtitle.text = if( subtitle!=null && subtitle.isNotBlank()) subtitle else ""
            binding.tvSubtitle.visibility = if( subtitle!=null && subtitle.isNotEmpty()) View.VISIBLE else View.GONE

            if(color!=null) {
                binding.ivColor.visibility = View.VISIBLE
                binding.ivColor.setColorFilter(color)
            } else {
                binding.ivColor.visibility = View.GONE
            }

            // For classes the check icon mirrors whether completedOn is set, and tapping it goes
            // to checkClickListener; the strike-through is applied again here from the same
            // isChecked value.
            if(isClass) {
                if(isChecked) {
                    binding.ivCheck.setImageResource(R.drawable.ic_circle_check_fill)
                    binding.tvTitle.paintFlags = binding.tvTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.ivCheck.setImageResource(R.drawable.ic_circle_nocheck)
                    binding.tvTitle.paintFlags = binding.tvTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                binding.ivCheck.setOnClickListener { checkClickListener?.invoke(event) }
            } else {
                binding.ivCheck.setImageResource(R.drawable.ic_radiobox_marked)
                // Clearing the listener matters because holders are recycled: a row that last
                // showed a class would otherwise still report check clicks for that old event.
                binding.ivCheck.setOnClickListener(null)
            }

            itemView.setOnClickListener { eventClickListener?.invoke(event) }

        }

    }

    /**
     * Every event gets the same subject. The count is sent right away and is the size of the
     * submitted list, so with 5 events it reports 5 even before the differ has swapped in the new
     * rows.
     */
    fun setEvents(events: List<CalendarEvent>, subject: Subject?) {
        val items = events.map { EventItem(it, subject) }
        differ.submitList(items)
        countListener?.onCountChanged(items.size)
    }
}
