/*
 * Turns a list of grades into a flat RecyclerView list of rows. When the order is by subject, it
 * adds a header row each time the subject id changes from the grade before it. submitGrades wraps
 * each row in a ListItem, reports the grade count and gives the list to an AsyncListDiffer.
 * Counting, view types and binding then all read the differ's current list by position. A grade
 * row also looks one position ahead to decide whether it shows a divider.
 */
package app.calendar

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.grades.GradeSorting.OrderBy
import app.listener.CountListener
import app.listener.NameClickListener
import app.livedata.combine.DateTextUtils
import app.planner.data.Grade
import app.ui.binding.GradeBinding
import app.ui.binding.GradeHeaderBinding
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.format.DateTimeFormatter

/**
 * Adapter for a list of grades, optionally grouped under subject headers
 */
class GradeListAdapter(val context: Context) : RecyclerView.Adapter<GradeListAdapter.BaseViewHolder>() {
    companion object {
        const val TYPE_GRADE = 0
        const val TYPE_SUBJECT = 1
    }

    /**
     * The differ owns the displayed list, so positions refer to the last list it applied, which
     * may not yet be the one just submitted.
     */
    private val differ = AsyncListDiffer(this, GradeDiffCallback())
    /**
     * Counts grades only; header rows are not included.
     */
    private var gradeCount = 0
    private val dateFormatter: DateTimeFormatter

    var gradeClickListener: NameClickListener? = null
    var subjectClickListener: NameClickListener? = null
    var countListener: CountListener? = null

    init {
        val locale = MyApplication.getLocale(context)
        // Month-first only for the US, for example "Mar 5"; every other country gets day-first, "5
        // Mar".
        dateFormatter = when (locale.country){
            "US" -> {
                DateTimeFormatter.ofPattern("MMM d",locale)
            }
            else -> {
                DateTimeFormatter.ofPattern("d MMM",locale)
            }
        }
    }

    /**
     * Any view type other than TYPE_SUBJECT, including -1, inflates a grade row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_SUBJECT -> {
                val binding = GradeHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SubjectViewHolder(binding)
            }
            else -> {
                val binding = GradeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GradeViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is GradeViewHolder) {
            holder.bind(differ.currentList[position])
        } else if (holder is SubjectViewHolder) {
            holder.bind(differ.currentList[position])
        }
    }

    /**
     * Submit new list of grades
     */
    fun submitGrades(grades: List<Grade>, orderBy: OrderBy) {
        val items = mutableListOf<ListItem>()
        // Holds the id of the last subject that got a header. Headers are added only when the id
        // changes, so grades of one subject that are not next to each other get a second header.
        var subjectName: String? = null

        for (grade in grades){
            // A grade with a null subject gets no header and leaves subjectName unchanged.
            grade.subject?.let {
                // Add header if necessary
                if (orderBy == OrderBy.SUBJECT && it.id != subjectName){
                    subjectName = it.id
                    items.add(ListItem(it))
                }
            }
            items.add(ListItem(grade))
        }

        // The listener gets the count right away, before the differ has applied the new list.
        gradeCount = grades.size
        countListener?.onCountChanged(gradeCount)

        differ.submitList(items)
    }

    override fun getItemCount(): Int {
        // Includes header rows, so for 4 grades in 2 subjects it returns 6.
        return differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions give -1. A grade row checks the position after it, so the last of
        // 6 rows asks for position 6, gets -1 and hides its divider.
        return if (position in differ.currentList.indices) {
            differ.currentList[position].viewType
        } else {
            -1
        }
    }

    /**
     * Subject-Grade element
     */
    inner class ListItem {
        val grade: Grade?
        val subject: Subject?
        val viewType: Int

        /**
         * Each constructor sets exactly one of grade or subject, and viewType records which one is
         * non-null.
         */
        constructor(grade: Grade) {
            this.grade = grade
            subject = null
            viewType = TYPE_GRADE
        }

        constructor(subject: Subject) {
            this.grade = null
            this.subject = subject
            viewType = TYPE_SUBJECT
        }
    }

    abstract inner class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * View holder of subject header element
     */
    inner class SubjectViewHolder(private val binding: GradeHeaderBinding) : BaseViewHolder(binding.root) {

        fun bind(element: ListItem) {
            val name = element.subject?.name ?: ""
            binding.header.text = name

            // Only the header in the first row hides its divider.
            binding.vDivider.visibility =
                    if (bindingAdapterPosition == 0) View.GONE
                    else View.VISIBLE
            binding.root.setOnClickListener {
                subjectClickListener?.onClick(element.subject?.id)
            }
        }
    }

    /**
     * View holder of grade element
     */
    inner class GradeViewHolder(private val binding: GradeBinding) : BaseViewHolder(binding.root) {

        fun bind(element: ListItem) {
            val grade = element.grade
            // Converts the value to Float and formats it with the app's grade scale; the text is
            // empty if there is no grade or no scale.
            val gradeString = grade?.let { MyApplication.getGradeScale(context)?.formatGrade(it.value.toFloat()) } ?: ""
            val subject = grade?.subject?.name ?: ""

            grade?.type?.run {
                binding.noteText.setText(nameRes)
            } ?: binding.noteText.setText("")

            val date = grade?.date?.let {
                DateTextUtils.capitalize(dateFormatter.format(it))
            } ?: ""
            binding.gradeText.text = gradeString
            binding.subjectText.text = subject
            binding.dateText.text = date

            val color = grade?.let {
                // Falls back to light gray when there is no grade or the scale gives no color.
                MyApplication.getGradeScale(context)?.getColor(context, it.value.toFloat())
            } ?: Color.LTGRAY

            binding.colorImage.setColorFilter(color)

            // Shows the divider only when the next row is a subject header, which splits the
            // groups.
            binding.dividerView.visibility =
                if (this@GradeListAdapter.getItemViewType(bindingAdapterPosition + 1) == TYPE_SUBJECT) View.VISIBLE
                else View.GONE
            binding.root.setOnClickListener {
                gradeClickListener?.onClick(grade?.id)
            }
        }
    }

    /**
     * DiffUtil callback for grade-subject elements
     */
    private inner class GradeDiffCallback : DiffUtil.ItemCallback<ListItem>() {

        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // With false for every pair, no old row matches a new one, so a changed list is sent
            // as removals and insertions.
            return false
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Rows of different types never match. Headers compare by subject id and grades
            // compare by grade id.
            if (oldItem.viewType != newItem.viewType) {
                return false
            }
            return when (oldItem.viewType) {
                TYPE_SUBJECT -> oldItem.subject?.id == newItem.subject?.id
                else -> oldItem.grade?.id == newItem.grade?.id
            }
        }
    }
}
