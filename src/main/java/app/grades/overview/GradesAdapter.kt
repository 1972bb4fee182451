/*
 * Shows a list of subject cards with grade averages, topped by a chart card when there is data to
 * chart. updateData sorts the subjects by name and computes each subject's average. It then builds
 * the items, puts the chart first and hands the list to an AsyncListDiffer, which compares it with
 * the old list using DiffCallback and updates the rows. The view type comes from each item's
 * itemType and selects the holder. Clicks and menu actions go out through the nullable callback
 * properties, which the owner should set before rows are bound.
 */
package app.grades.overview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.holiday.Lesson2 as LessonOccurrence
import app.holiday.TimetableTimeFormat
import app.livedata.combine.ThemeAttributes
import zalbevik.android.gradehelper.utilities.StringUtils as DateTextUtils
import app.planner.data.Grade
import app.ui.binding.SubjectGraphBinding
import app.ui.binding.SubjectGridElementBinding
import app.ui.extensions.capitalize
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.GradeCalculator
import zalbevik.android.gradehelper.utilities.MyApplication
import zalbevik.android.gradehelper.view.circularprogressview.CustomCircularProgressView
import java.time.format.DateTimeFormatter
import navigation.NavigationItem

class GradesAdapter(
    private val context: Context
) : RecyclerView.Adapter<GradesAdapter.BaseViewHolder>() {

    /**
     * Holds the shown list. getItemCount, getItemViewType and onBindViewHolder all read
     * currentList, so positions always follow the list the differ last applied, not the one just
     * submitted.
     */
    private val differ = AsyncListDiffer(this, DiffCallback())
    private val locale = MyApplication.getLocale(context)
    /**
     * The "EEEE" pattern gives the full weekday name in the app locale, used for the next-lesson
     * subtitle.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("EEEE", locale)
    /**
     * May be null. Holders then fall back to Color.DKGRAY, and the chart title stays "-".
     */
    private val gradeScale = MyApplication.getOrCreateGradeHelper(context)

    var cardColor = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorSurface)
    /**
     * Starts equal to cardColor, so highlighted cards look the same as the others until the owner
     * assigns a different color.
     */
    var highlightColor = cardColor

    /**
     * Item, edit and delete callbacks receive the subject id. They are skipped when the item or
     * its id is null.
     */
    var onItemClick: ((String) -> Unit)? = null
    var onEditListener: ((String) -> Unit)? = null
    var onDeleteListener: ((String) -> Unit)? = null
    var onSectionClick: ((NavigationItem) -> Unit)? = null
    /**
     * Receives the count including the chart row, so one subject with grades reports 2.
     */
    var onCountChanged: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == CHART) {
            ChartViewHolder(SubjectGraphBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            SubjectViewHolder(SubjectGridElementBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = differ.currentList[position]
        // Safe casts mean a mismatched item arrives as null, and the holder then shows its empty
        // or default state.
        if (holder is SubjectViewHolder) holder.bind(item as? SubjectItem)
        else if (holder is ChartViewHolder) holder.bindChart(item as? ChartItem)
    }

    override fun getItemCount(): Int = differ.currentList.size
    override fun getItemViewType(position: Int): Int = differ.currentList[position].itemType

    fun updateData(
        subjects: List<Subject>,
        grades: List<Grade>,
        lessonsBySubjectId: Map<String?, LessonOccurrence>,
        selectedSubjectId: String?
    ) {
        val items = mutableListOf<Item>()
        var weightedSum = 0.0
        var weightSum = 0.0

        subjects.sortedWith(SubjectNameComparator()).forEach { subject ->
            val subjectGrades = grades.filter { it.subject?.id == subject.id }
            // An average of 0 or less counts as having no grades and is left out of the overall
            // mean. For example, averages 80, 0 and 60 give weightedSum 140 and weightSum 2, so
            // the overall average is 70.
            val average = GradeCalculator.calculateAverage(2, subjectGrades)
            if (average > 0) {
                weightedSum += average
                weightSum++
            }
            // A subject with no entry in lessonsBySubjectId gets a null occurrence, so its
            // subtitle falls back to the no-classes string.
            items.add(SubjectItem(average, subject, lessonsBySubjectId[subject.id], subject.id == selectedSubjectId))
        }

        // The chart is added only when at least one subject has a positive average. Inserting it
        // at index 0 makes it the first row.
        if (weightSum > 0) {
            val overAverage = if (weightSum <= 0.0) 0.0 else weightedSum / weightSum
            items.add(0, ChartItem(GradeChart.computeMonthlyAverages(grades), overAverage))
        }

        differ.submitList(items)
        // Fires right away with the new size, while submitList may still be applying the list in
        // the background.
        onCountChanged?.invoke(items.size)
    }

    private abstract inner class Item(val itemType: Int)

    /**
     * chartData is an array, so DiffCallback compares it with contentEquals rather than by
     * reference.
     */
    private inner class ChartItem(val chartData: Array<Float>, val average: Double) : Item(CHART)

    private inner class SubjectItem(
        val average: Double,
        subject: Subject,
        lessonOccurrence: LessonOccurrence?,
        val highlighted: Boolean
    ) : Item(SUBJECT) {
        /**
         * Values are copied from the Subject when the item is built, so diffing compares these
         * snapshots.
         */
        val subjectId: String? = subject.id
        val subjectName: String? = subject.name
        val subtitle: String?

        init {
            // Produces text such as "Monday • <formatted start time>". Only the start time and
            // start period are passed, with null for the end values.
            subtitle = if (lessonOccurrence != null) {
                val lesson = lessonOccurrence.lesson
                val date = dateFormatter.format(lessonOccurrence.date).capitalize()
                val startTime = lessonOccurrence.startTime
                val slot = lessonOccurrence.startPeriod
                // Falls back to HOUR when the lesson has no timetable.
                val entryModeX = lesson.timetable?.timeFormat ?: Timetable.TimeFormat.HOUR
                val time = TimetableTimeFormat.formatTimeRange(context, startTime, null, slot, null, entryModeX, locale)
                "$date • $time"
            } else context.getString(R.string.timetable_no_classes)
        }
    }

    abstract inner class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * Chart styling and the card color are applied once, when the holder is created. A later
     * change to cardColor does not reach chart holders that already exist.
     */
    private inner class ChartViewHolder(private val binding: SubjectGraphBinding) : BaseViewHolder(binding.root) {

        init {
            GradeChart.styleChart(context, binding.lcGraph)
            binding.cardView.setCardBackgroundColor(cardColor)
            binding.btMore.setOnClickListener { v -> handleClick(this@GradesAdapter, v) }
        }

        fun handleClick(adapter: GradesAdapter, v: View) {
            openGrades(adapter, v)
        }

        private fun openGrades(adapter: GradesAdapter, v: View) {
            adapter.onSectionClick?.invoke(NavigationItem.GRADES)
        }

        /**
         * Turns the overall average into grade text through the grade scale. Any exception leaves
         * the "-" text and the DKGRAY color.
         */
        fun bindChart(chart: ChartItem?) {
            var color = Color.DKGRAY
            var average = "-"
            try {
                gradeScale?.let { scale ->
                    val avg = chart?.average?.toFloat() ?: 0f
                    average = DateTextUtils.trimTrailingZeros(scale.getGradeFromPercentage(avg))
                    // Has its own try so a failing color lookup keeps the grade text already
                    // computed.
                    color = try { scale.getColorForPercentage(context, avg) } catch (e: Exception) { Color.DKGRAY }
                }
            } catch (e: Exception) {
                // Keeps the placeholder text and the neutral color
            }
            binding.tvTitle.text = average
            // A null chart plots an empty array in the fallback color.
            GradeChart.populateChart(binding.lcGraph, chart?.chartData ?: emptyArray(), color)
        }
    }

    private inner class SubjectViewHolder(private val binding: SubjectGridElementBinding) : BaseViewHolder(binding.root) {

        private fun openSubject(item: SubjectItem?, adapter: GradesAdapter, v: View) {
            item?.subjectId?.let { adapter.onItemClick?.invoke(it) }
        }

        private fun showPopupMenu(adapter: GradesAdapter, holder: SubjectViewHolder, item: SubjectItem?, v: View) {
            PopupMenu(adapter.context, holder.binding.menuButton).apply {
                inflate(R.menu.menu_subject_fragment_list_item)
                setOnMenuItemClickListener { m -> handleMenuItem(item, adapter, m) }
                show()
            }
        }

        /**
         * Edit and delete return true even when no id or listener is present, so the menu treats
         * them as handled.
         */
        private fun handleMenuItem(item: SubjectItem?, adapter: GradesAdapter, m: MenuItem): Boolean {
            return when (m.itemId) {
                R.id.action_edit -> { item?.subjectId?.let { adapter.onEditListener?.invoke(it) }; true }
                R.id.action_delete -> { item?.subjectId?.let { adapter.onDeleteListener?.invoke(it) }; true }
                else -> false
            }
        }

        fun bind(item: SubjectItem?) {
            // A null item or a missing scale yields DKGRAY.
            val color = gradeScale?.getColorForPercentage(context, item?.average?.toFloat() ?: 0f) ?: Color.DKGRAY
            // Same hue with alpha 80 of 255 for the ring's track. For example, red (255,0,0)
            // becomes argb(80,255,0,0).
            val bgColor = Color.argb(80, Color.red(color), Color.green(color), Color.blue(color))

            binding.title.text = item?.subjectName.orEmpty()
            binding.nextClassText.text = item?.subtitle.orEmpty()
            // Both branches set a color because holders are recycled and could otherwise keep an
            // old highlight.
            if (item?.highlighted == true) binding.cardView.setCardBackgroundColor(highlightColor)
            else binding.cardView.setCardBackgroundColor(cardColor)

            val value = item?.average?.toFloat() ?: 0f
            // An average of exactly 0 hides the progress ring.
            binding.averageProgress.visibility = if (value == 0f) View.GONE else View.VISIBLE
            binding.averageProgress.setProperties(
                bundleOf(
                    CustomCircularProgressView.KEY_PROGRESS to value,
                    CustomCircularProgressView.KEY_PROGRESS_COLOR to color,
                    CustomCircularProgressView.KEY_BACKGROUND_COLOR to bgColor,
                    CustomCircularProgressView.KEY_THICKNESS to .25f
                )
            )

            // Listeners are set again on each bind so they capture the item now in this row.
            binding.root.setOnClickListener { v -> openSubject(item, this@GradesAdapter, v) }
            binding.menuButton.setOnClickListener { v -> showPopupMenu(this@GradesAdapter, this, item, v) }
        }
    }

    class SubjectNameComparator : Comparator<Subject> {
        /**
         * compareValues orders a null name before any non-null name.
         */
        override fun compare(o1: Subject, o2: Subject) = compareValues(o1.name, o2.name)
    }

    private inner class DiffCallback : DiffUtil.ItemCallback<Item>() {

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = hasSameId(oldItem, newItem)

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = hasSameContent(oldItem, newItem)

        fun hasSameContent(oldItem: Item, newItem: Item): Boolean {
            // Branches on the old item's type. The is-checks also require the new item to be of
            // the same class.
            return if (oldItem.itemType == CHART) {
                oldItem is ChartItem && newItem is ChartItem &&
                        oldItem.average == newItem.average &&
                        oldItem.chartData.contentEquals(newItem.chartData)
            } else {
                // subjectId is not compared here because areItemsTheSame has already matched the
                // ids.
                oldItem is SubjectItem && newItem is SubjectItem &&
                        oldItem.subjectName == newItem.subjectName &&
                        oldItem.subtitle == newItem.subtitle &&
                        oldItem.average == newItem.average &&
                        oldItem.highlighted == newItem.highlighted
            }
        }

        fun hasSameId(oldItem: Item, newItem: Item): Boolean {
            if (oldItem.itemType != newItem.itemType) return false
            // At most one chart item exists, so any two chart items count as the same row and only
            // their contents are compared.
            if (oldItem.itemType == CHART) return true
            val oldItemId = (oldItem as? SubjectItem)?.subjectId
            val newItemId = (newItem as? SubjectItem)?.subjectId
            return oldItemId == newItemId
        }
    }

    companion object {
        /**
         * These values double as the view types returned by getItemViewType.
         */
        private const val CHART = 1
        private const val SUBJECT = 0
    }
}
