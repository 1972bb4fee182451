/*
 * Shows a day's lessons as colored cards in a RecyclerView. submitLessons sorts the Lesson2 list,
 * turns each lesson into an Item holding its formatted time range, title, color and room, and
 * hands the list to an AsyncListDiffer, which applies the changes through LessonDiffCallback.
 * LessonViewHolder draws each Item, picking card and text colors from the item color and the
 * current night-mode setting, and passes card taps to onClick with the Lesson2. sizeListener hears
 * the new row count on every submit.
 */
package app.calendar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CountListener
import app.functions.CountCallback
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import app.ui.binding.LrTimetableSingleDayV3Binding
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * The context serves two uses: it formats times in submitLessons, and every bind reads the
 * night-mode flag from it.
 */
class LessonListAdapter(private val context: Context) : RecyclerView.Adapter<LessonListAdapter.LessonViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read differ.currentList, so the rows only change once
     * the differ has applied its diff.
     */
    private val differ = AsyncListDiffer(this, LessonDiffCallback())
    /**
     * Read once when the adapter is built and passed to every time-range format in submitLessons.
     */
    private val locale = MyApplication.getLocale(context)

    var onClick: CountCallback? = null
    var sizeListener: CountListener? = null

    fun submitLessons(lessons: List<Lesson2>) {
        // Sorting happens before mapping, so the diff sees the rows in start order.
        val sortedLessons = lessons.sortedWith(TimeComparator())
        val items = ArrayList<Item>(sortedLessons.size)
        for (lesson in sortedLessons) {
            // If the range cannot be formatted (null), the time is an empty string and the lesson
            // is still listed.
            val time = TimetableTimeFormat.formatTimeRange(
                context,
                lesson.startTime,
                lesson.endTime,
                lesson.startPeriod,
                lesson.endPeriod,
                lesson.timeFormat,
                locale
            ) ?: ""
            // The subject name wins over the lesson's own title, and an empty string is used when
            // both are missing.
            val title = lesson.lesson.subject?.name ?: lesson.lesson.title ?: ""
            // The same fallback order applies to color, with dark gray when neither the subject
            // nor the lesson has one.
            val color = lesson.lesson.subject?.color ?: lesson.lesson.color ?: Color.DKGRAY
            val location = lesson.lesson.room
            items.add(Item(lesson, time, title, color, location))
        }
        differ.submitList(items)
        // The count comes from items, not from differ.currentList, which AsyncListDiffer updates
        // after its background diff.
        sizeListener?.onCountChanged(items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LrTimetableSingleDayV3Binding.inflate(inflater, parent, false)
        return LessonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = differ.currentList.size

    data class Item(
        val lesson: Lesson2,
        val time: String,
        val title: String,
        val color: Int,
        val location: String?
    )

    private class LessonDiffCallback : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Identity is the lesson id plus the date, so the same lesson on two dates gives two
            // separate rows.
            return oldItem.lesson.lesson.id == newItem.lesson.lesson.id &&
                oldItem.lesson.date == newItem.lesson.date
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            // Only the derived display values are compared, so a lesson change that alters none of
            // them causes no rebind.
            return oldItem.time == newItem.time &&
                oldItem.title == newItem.title &&
                oldItem.color == newItem.color &&
                oldItem.location == newItem.location
        }
    }

    // Period-based lessons sort by period number, all others by their time.
    private class TimeComparator : Comparator<Lesson2> {
        override fun compare(o1: Lesson2, o2: Lesson2): Int {
            // Period lessons use their period number as the key, so two period lessons at periods
            // 3 and 1 sort as 1, then 3.
            val time1 = when (o1.timeFormat) {
                Timetable.TimeFormat.PERIOD -> o1.startPeriod?.toLong()
                else -> o1.startTime
            }
            val time2 = when (o2.timeFormat) {
                Timetable.TimeFormat.PERIOD -> o2.startPeriod?.toLong()
                else -> o2.startTime
            }
            // compareValues places a null key (no start period or time) before any non-null key.
            return compareValues(time1, time2)
        }
    }

    inner class LessonViewHolder(
        private val binding: LrTimetableSingleDayV3Binding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Item) {
            val cardColor: Int
            // Mixes 40% black into the item color, so a red channel of 200 becomes 120.
            var textColor: Int = ColorUtils.blendARGB(item.color, Color.BLACK, 0.4f)

            // Mixes halfway toward white, so a channel of 200 becomes about 227.
            val color2 = ColorUtils.blendARGB(item.color, Color.WHITE, 0.5f)
            // In night mode the card uses the darkened color. In day mode it uses the lightened
            // one.
            cardColor = if (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            ) {
                // Alpha 127 makes the dark card about half transparent.
                Color.argb(127, Color.red(textColor), Color.green(textColor), Color.blue(textColor))
            } else {
                color2
            }
            if (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            ) {
                // In night mode the roles swap, and the text takes the light color so it stands
                // out on the dark card.
                textColor = color2
            }
            binding.titleText.text = item.title
            binding.titleText.setTextColor(textColor)
            binding.timeText.text = item.time
            binding.timeText.setTextColor(textColor)
            binding.locationText.text = item.location
            binding.locationText.setTextColor(textColor)
            // The text is set even when empty, but the whole location row is hidden when the room
            // is null or blank.
            binding.locationLayout.visibility = when (!item.location.isNullOrBlank()) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            ImageViewCompat.setImageTintList(binding.locationIcon, ColorStateList.valueOf(textColor))
            binding.cardView.setCardBackgroundColor(cardColor)
            // The listener is set again on each bind, so a recycled card reports the item it now
            // shows.
            binding.cardView.setOnClickListener { view -> onItemClicked(item, view) }
        }

        private fun onItemClicked(item: Item, view: View) {
            invokeClickCallback(item, view)
        }

        private fun invokeClickCallback(item: Item, view: View) {
            onClick?.invoke(item.lesson)
        }
    }
}
