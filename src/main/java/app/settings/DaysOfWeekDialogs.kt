/*
 * Builds a MaterialDialog for editing a set of reminder times of day, shown as a list with one
 * "add" row followed by the chosen times. The dialog's adapter keeps its rows in an
 * AsyncListDiffer and rebuilds the whole row list after every change. A time picker adds rows and
 * each row's delete button removes one. Confirming passes the adapter's current times to the
 * callback as a set, and cancelling passes nothing back.
 */
package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import app.livedata.combine.TimeUtils
import app.livedata.combine.TimetableDays
import app.ui.binding.ListItemNotificationAddBinding
import app.ui.binding.LrNotificationsScheduleBinding
import app.ui.extensions.is24HourFormatFlag
import com.google.android.material.timepicker.MaterialTimePicker
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalTime
import java.util.Locale

object DaysOfWeekDialogs {

    @JvmStatic
    fun createSavedPickerSheet(context: Context, fragmentManager: FragmentManager,
                               callback: ((Set<LocalTime>) -> Unit)?): MaterialDialog {
        val settings = ReminderSettings(context)
        return createPickerSheet(context, settings.timesOfDay, fragmentManager, callback)
    }

    @JvmStatic
    fun createPickerSheet(context: Context, timesOfDay: Set<LocalTime>, fragmentManager: FragmentManager,
                          callback: ((Set<LocalTime>) -> Unit)?): MaterialDialog {
        val dialog = MaterialDialog(context)
        dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        dialog.title(R.string.settings_notifications_time_of_day)

        // The set becomes a list only to seed the adapter. Order does not matter, because
        // submitList sorts the times.
        val adapter = TimesAdapter(context, fragmentManager, timesOfDay.toList())
        dialog.customListAdapter(adapter)

        dialog.negativeButton(R.string.label_cancel)
        // The times are read from the adapter when confirm is pressed, so the callback receives
        // all adds and deletes made while the dialog was open.
        dialog.positiveButton(R.string.label_confirm) {
            callback?.invoke(adapter.getTimes().toSet())
        }

        return dialog
    }

    private class TimesAdapter(
        private val context: Context,
        private val fragmentManager: FragmentManager,
        timesOfDay: List<LocalTime>) : RecyclerView.Adapter<TimesAdapter.BaseViewHolder>() {

        /**
         * The locale is resolved once, when the adapter is built, and reused to format every time
         * row.
         */
        private val locale: Locale = MyApplication.getLocale(context)
        private val differ: AsyncListDiffer<ListItem>

        init {
            // The differ must be assigned before submitList runs, because submitList writes into
            // it. Moving the call above this line would touch an uninitialised property.
            differ = AsyncListDiffer(this, TimeDiffCallback())
            this.submitList(timesOfDay)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                TYPE_ADD_TIME -> {
                    val binding = ListItemNotificationAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    AddTimeViewHolder(binding)
                }
                else -> {
                    val binding = LrNotificationsScheduleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    TimeViewHolder(binding)
                }
            }
        }

        override fun getItemCount(): Int {
            return differ.currentList.size
        }

        override fun getItemViewType(position: Int): Int {
            // The view type comes from the ListItem itself. A row without a time gets
            // TYPE_ADD_TIME, which selects the add-row layout in onCreateViewHolder.
            return differ.currentList[position].viewType
        }

        override fun onBindViewHolder(holder: BaseViewHolder, i: Int) {
            // Only time rows need binding. The add row's click listener is set once, in its
            // holder's init.
            when (holder) {
                is TimeViewHolder -> holder.bind(differ.currentList[i])
            }
        }

        /**
         * A time already in the list is ignored without resubmitting. For example, picking 08:00
         * twice leaves a single 08:00 row.
         */
        private fun addTime(time: LocalTime) {
            val times = getTimes().toMutableList()
            if (!times.contains(time)) {
                times.add(time)
                submitList(times)
            }
        }

        /**
         * The list cannot hold duplicates, because the initial times come from a set and addTime
         * rejects repeats. Removing the first match therefore removes the only row for that time.
         */
        private fun removeTime(time: LocalTime) {
            val times = getTimes().toMutableList()
            times.remove(time)
            submitList(times)
        }

        /**
         * Rebuilds the rows from scratch: the add row first, then the times in ascending order.
         * For example, [18:00, 07:30] becomes [add, 07:30, 18:00]. The differ updates currentList
         * only after it has applied the diff.
         */
        private fun submitList(list: List<LocalTime>) {
            val items = mutableListOf<ListItem>()
            items.add(ListItem())

            val listItems = list.sorted().map { ListItem(it) }
            items.addAll(listItems)

            differ.submitList(items)
        }

        /**
         * Skips the add row, whose time is null, and returns the times in displayed order.
         */
        fun getTimes(): List<LocalTime> {
            val times = mutableListOf<LocalTime>()
            for (item in differ.currentList) {
                item.time?.also { times.add(it) }
            }
            return times
        }

        /**
         * A null time marks the add row. ListItem has no equals of its own, so the diff callback
         * compares rows by their time field.
         */
        class ListItem(val time: LocalTime? = null) {
            val viewType: Int = when (time) {
                null -> TYPE_ADD_TIME
                else -> TYPE_TIME
            }
        }

        private class TimeDiffCallback : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                // The add row is matched without comparing times. Time rows count as the same item
                // when their LocalTime values are equal.
                if (oldItem.viewType == TYPE_ADD_TIME) return true
                return oldItem.time == newItem.time
            }

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                // The view types are compared first, so a time row is never treated as unchanged
                // from the add row.
                if (oldItem.viewType != newItem.viewType) return false
                if (oldItem.viewType == TYPE_ADD_TIME) return true
                return oldItem.time == newItem.time
            }
        }

        abstract class BaseViewHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView)

        inner class TimeViewHolder(
                private val binding: LrNotificationsScheduleBinding) : BaseViewHolder(binding.root) {

            fun bind(item: ListItem) {
                // The listener is set again on every bind so that it captures the item this
                // recycled holder currently shows.
                binding.deleteButton.setOnClickListener {
                    item.time?.also { time -> removeTime(time) }
                }

                // A null time gives an empty title instead of a formatted string.
                val dateString: String? = item.time?.let {
                    TimetableDays.formatTime(context, locale, TimeUtils.timeToMinutes(it))
                }
                binding.titleText.text = dateString.orEmpty()
            }
        }

        inner class AddTimeViewHolder(
                binding: ListItemNotificationAddBinding) : BaseViewHolder(binding.root) {

            init {
                // A new picker is built on each tap, using the context's 24-hour flag, and it is
                // attached to the FragmentManager given to the dialog.
                itemView.setOnClickListener {
                    val picker = MaterialTimePicker.Builder()
                            .setTimeFormat(context.is24HourFormatFlag())
                            .build()

                    picker.addOnPositiveButtonClickListener {
                        // Seconds are always zero. For example, hour 7 and minute 5 give 07:05,
                        // which addTime then inserts in sorted position.
                        val time = LocalTime.of(picker.hour, picker.minute)
                        addTime(time)
                    }
                    picker.show(fragmentManager, "TimePickerFragment")
                }
            }
        }

        companion object {
            const val TYPE_TIME = 0
            const val TYPE_ADD_TIME = 1
        }
    }
}
