/*
 * Shows a timetable's lesson occurrences as rows in a RecyclerView, with one trailing "add" row at
 * the end. submitLessons wraps each entry in a ListItem of view type 0 and appends an empty
 * ListItem of view type 1. It hands that list to an AsyncListDiffer, whose currentList then drives
 * the item count, the view types and binding. onCreateViewHolder picks a lesson or header holder
 * by view type; only lesson rows are bound per position, while the add row is set up once in its
 * init. Taps are forwarded to the three nullable listener properties, which are read when the tap
 * happens.
 */
package app.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.planner.LessonTime
import app.planner.OccurrenceEntry
import app.holiday.TimetableTimeFormat
import app.ui.binding.LessonOccurrenceAddBinding
import app.ui.binding.LessonOccurrenceRowBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.capitalize
import app.ui.extensions.setBackgroundTint
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class TimetableAdapter(
    private val context: Context
) : RecyclerView.Adapter<TimetableAdapter.BaseViewHolder>() {

    /**
     * Receives the tapped lesson row's occurrence; the property is read inside the click lambda,
     * so it may be assigned after rows are bound.
     */
    var lessonClickListener: ((LessonOccurrence) -> Unit)? = null
    /**
     * Invoked from the delete button's click set in bind, not from a long press.
     */
    var lessonLongClickListener: ((LessonOccurrence) -> Unit)? = null
    var headerClickListener: (() -> Unit)? = null

    private val locale: Locale = MyApplication.getLocale(context)

    /**
     * Pattern "EEEE" gives the full weekday name in the app locale, which bind passes through
     * capitalize.
     */
    private val dayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE", locale)

    /**
     * ofLocalizedDate without withLocale formats in the JVM default locale, not the app locale
     * above.
     */
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    companion object

    /**
     * Computes list diffs in the background and posts change notifications to this adapter; its
     * currentList is the only list the adapter reads.
     */
    private val differ = AsyncListDiffer(this, LessonDiffCallback())

    /**
     * Dark mode uses the SURFACE_1 elevation tint and light mode SURFACE_0; it is called on every
     * lesson bind and when each add row is created.
     */
    private fun resolveSurfaceColor(): Int {
        return if (context.isDarkMode()) {
            SurfaceColors.SURFACE_1.getColor(context)
        } else {
            SurfaceColors.SURFACE_0.getColor(context)
        }
    }

    /**
     * Medium localized date used as the title for stacked rows.
     */
    private val secondaryDateFormatter: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    fun submitLessons(
        lessons: List<OccurrenceEntry>,
        timetable: Timetable,
        holidays: List<*>
    ) {
        // Each entry's isShown becomes the item's isDividerShown flag, which controls the delete
        // button's visibility in bind.
        val mapped = lessons.map { ListItem(it.occurrence, it.isShown, timetable, holidays) }
        val entries = mapped.toMutableList()
        // Trailing "add" row
        entries.add(ListItem())
        // A fresh list is built on every call, so the differ always sees a new instance to diff
        // against the previous one.
        differ.submitList(entries)
    }

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Positions outside the current list report type 0, the lesson row type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position in 0 until differ.currentList.size) {
            val item = differ.currentList[position]
            item.viewType
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 is the trailing add row; any other value inflates a lesson row.
        return if (viewType == 1) {
            val headerBinding = LessonOccurrenceAddBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            HeaderViewHolder(headerBinding)
        } else {
            val lessonBinding = LessonOccurrenceRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            LessonViewHolder(lessonBinding)
        }
    }

    /**
     * Add rows need no per-position binding, so only lesson holders are bound here.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is LessonViewHolder -> holder.bind(differ.currentList[position])
        }
    }

    /**
     * Common base type so onCreateViewHolder can return either holder kind.
     */
    abstract inner class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    }

    inner class LessonViewHolder(
        private val binding: LessonOccurrenceRowBinding
    ) : BaseViewHolder(binding.root) {

        fun onLessonClick(item: ListItem) {
            // The add row's item has no occurrence, so its taps stop here.
            val occurrence = item.occurrence ?: return
            lessonClickListener?.invoke(occurrence)
        }

        fun onLessonLongClick(item: ListItem) {
            val occurrence = item.occurrence ?: return
            lessonLongClickListener?.invoke(occurrence)
        }

        fun bind(item: ListItem) {
            val appLocale = MyApplication.getLocale(itemView.context)
            val timetableType = item.timetable?.scheduling

            // SHIFT timetables title a row with the date and WEEKLY ones with the weekday; a
            // missing timetable behaves like WEEKLY.
            val showWeekDate = when (timetableType) {
                Timetable.Scheduling.SHIFT -> true
                Timetable.Scheduling.WEEKLY -> false
                else -> false
            }
            val title = if (showWeekDate) {
                item.occurrence?.date?.let { dateFormatter.format(it) }?.toString()?.capitalize()
                    ?: context.getString(R.string.timetable_time_not_set)
            } else {
                item.occurrence?.date?.let { dayFormatter.format(it) }?.toString()?.capitalize()
                    ?: context.getString(R.string.timetable_time_not_set)
            }
            // With no timetable, times are treated as HOUR values; LessonTime returns null when it
            // cannot format, and the start and end labels stand in.
            val timeUnit = item.timetable?.timeFormat ?: Timetable.TimeFormat.HOUR
            val startText = LessonTime(
                timeUnit,
                item.occurrence?.timeStartInMinutes,
                item.occurrence?.timeStartInPeriods
            ).format(context, appLocale)
                ?: context.getString(R.string.label_start)
            val endText = LessonTime(
                timeUnit,
                item.occurrence?.timeEndInMinutes,
                item.occurrence?.timeEndInPeriods
            ).format(context, appLocale)
                ?: context.getString(R.string.label_end)
            // isStandalone copies the occurrence's isRecurring and is true when there is no
            // occurrence; it also controls the repeat icon.
            val isStandalone = item.occurrence?.isRecurring ?: true
            val isRecurring = item.occurrence?.recurringPattern != null
            // The plain medium date is used as the row title whenever isStandalone is false or a
            // recurring pattern exists.
            val isSubtitleStacked = !isStandalone || isRecurring

            // Identical texts are shown once; otherwise a subtitle reads, for example, "8:00  ➔
            // 8:45".
            binding.subtitleText.text = if (startText != endText) "$startText  ➔  $endText" else startText

            val title2 = if (isSubtitleStacked) {
                item.occurrence?.date?.let {
                    secondaryDateFormatter.format(it)
                } ?: context.getString(R.string.timetable_time_not_set)
            } else {
                when (timetableType) {
                    Timetable.Scheduling.WEEKLY -> {
                        // timetableType is WEEKLY only when item.timetable is non-null, so this
                        // assertion holds; single-week timetables show just the weekday.
                        if (item.timetable!!.numberOfWeeks > 1) {
                            // A missing or negative week index becomes -1, which skips the name
                            // lookup below.
                            val weekIndex = item.occurrence?.indexOfWeek?.takeIf { it >= 0 } ?: -1
                            val rawLabel = weekIndex.takeIf { it >= 0 }
                                ?.let { item.timetable.weekNamesByIndexOfWeek[it] as String? }
                            // A blank or missing custom week name with a valid index falls back to
                            // a generated label. For example, index 1 with no name gives
                            // weekLabel(context, 1, numberOfWeeks), shown as "Monday • <label>".
                            val readableLabel = (if (rawLabel.isNullOrBlank() && weekIndex >= 0) {
                                TimetableTimeFormat.weekLabel(
                                    context,
                                    weekIndex,
                                    item.timetable.numberOfWeeks
                                )
                            } else {
                                rawLabel
                            })
                                ?: context.getString(R.string.timetable_time_not_set)
                            title + " • " + readableLabel
                        } else {
                            title
                        }
                    }

                    // SHIFT rows ignore the date title and show the shift name for indexOfDay
                    // inside timetable_day_format.
                    Timetable.Scheduling.SHIFT -> {
                        val shiftLabel = item.occurrence?.indexOfDay?.takeIf { it >= 0 }
                            ?.let {
                                context.getString(
                                    R.string.timetable_day_format,
                                    TimetableTimeFormat.getShiftName(it, context)
                                )
                            }
                            ?: context.getString(R.string.timetable_time_not_set)
                        shiftLabel
                    }

                    else -> ""
                }
            }

            binding.titleText.text = title2

            binding.repeatIcon.visibility = if (isStandalone) View.VISIBLE else View.GONE
            // Only adapter position 0 gets the top card background; every later lesson row gets
            // the middle one.
            binding.root.setBackgroundResource(
                if (bindingAdapterPosition == 0) R.drawable.bg_list_card_background_top else R.drawable.bg_list_card_background_middle
            )
            binding.root.setBackgroundTint(resolveSurfaceColor())
            binding.deleteButton.visibility = if (item.isDividerShown) View.VISIBLE else View.GONE

            // Click listeners are replaced on every bind, so a recycled view always reports its
            // current item.
            binding.deleteButton.setOnClickListener { onLessonLongClick(item) }
            itemView.setOnClickListener { onLessonClick(item) }
        }
    }

    inner class HeaderViewHolder(
        binding: LessonOccurrenceAddBinding
    ) : BaseViewHolder(binding.root) {

        fun onHeaderClick() {
            headerClickListener?.invoke()
        }

        /**
         * The add row carries no data, so its tint and click handling are set once when the holder
         * is created.
         */
        init {
            binding.root.setBackgroundTint(resolveSurfaceColor())
            itemView.setOnClickListener { onHeaderClick() }
        }
    }

    /**
     * The no-argument constructor builds the add row (type 1, every field null or false); the
     * other constructor builds a lesson row of type 0.
     */
    inner class ListItem {
        val viewType: Int
        val occurrence: LessonOccurrence?
        val isDividerShown: Boolean
        val timetable: Timetable?
        private val holidays: List<*>?

        constructor() {
            viewType = 1
            occurrence = null
            isDividerShown = false
            timetable = null
            holidays = null
        }

        constructor(
            occurrence: LessonOccurrence,
            isShown: Boolean,
            timetable: Timetable,
            holidays: List<*>
        ) {
            viewType = 0
            this.occurrence = occurrence
            isDividerShown = isShown
            this.timetable = timetable
            this.holidays = holidays
        }
    }

    private inner class LessonDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return when {
                oldItem.viewType != newItem.viewType -> false
                // Add rows are always treated as the same item because each submitted list holds
                // one of them.
                oldItem.viewType == 1 -> true
                else -> oldItem.occurrence?.id == newItem.occurrence?.id
            }
        }

        /**
         * Lesson rows always report changed contents, so each resubmission rebinds every matching
         * lesson row, while the add row is never rebound.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return when {
                oldItem.viewType != newItem.viewType -> false
                oldItem.viewType == 1 -> true
                else -> false
            }
        }
    }
}
